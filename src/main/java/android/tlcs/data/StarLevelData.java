/*
 * Holds a star level's count, weight, colour and two coefficients. The colour is derived from a
 * level number rather than set directly.
 */
package android.tlcs.data;

public class StarLevelData {
	public int id;
	/**
	 * colorID is stored apart from color; setColor neither reads nor changes it.
	 */
	public int colorID;
	public int count;			//个数
	public int color;			//颜色值 0xFFFFFF，0x00FF00，0x0030FF，0xA51BFC，0xFFC000
	public int weight;			//权重
	
	public int coe;				//伤害属性作用百分比系数
	public int addHp_Level;		//血量属性作用百分比系数
	
	public int getAddHp_Level() {
		return addHp_Level;
	}
	public int getCoe() {
		return coe;
	}
	public int getColor() {
		return color;
	}
	public int getColorID() {
		return colorID;
	}
	public int getCount() {
		return count;
	}
	public int getId() {
		return id;
	}
	public int getWeight() {
		return weight;
	}
	public void setAddHp_Level(int addHp_Level) {
		this.addHp_Level = addHp_Level;
	}
	public void setCoe(int coe) {
		this.coe = coe;
	}
	/**
	 * setColor takes a level, not an RGB value. A level of 3 stores 0x0030FF, while 1, 6 or an RGB
	 * value such as 0x00FF00 all fall through to 0xFFFFFF.
	 */
	public void setColor(int colorLevel) {
		if(colorLevel == 2)
			this.color = 0x00FF00;
		else if(colorLevel == 3)
			this.color = 0x0030FF;
		else if(colorLevel == 4)
			this.color = 0xA51BFC;
		else if(colorLevel == 5)
			this.color = 0xFFC000;
		else
			this.color = 0xFFFFFF;
		
	}
	public void setColorID(int colorID) {
		this.colorID = colorID;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	


}
