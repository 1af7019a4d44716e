/*
 * Shows one hero's name, intro text and animated model at a time, lets the player page through the
 * intro and step between the 18 heroes, and leaves the screen on request. The constructor loads
 * the hero XML data for the chosen id, then the images and the model for that hero, and draw
 * paints the background, intro, back button and model each frame. keyDown and onTouch only set
 * isProcess for a return, and run later turns it into finish and a screen change; otherwise run
 * updates the arrows. free releases images, model and, unless entered from SCREEN_JIUGUAN, the
 * hero XML data.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.animat.DCharacter;
import android.tlcs.animat.ResManager;
import android.tlcs.data.HeroData;
import android.tlcs.data.XmlData;
import android.tlcs.main.MainCanvas;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 英雄说明
 * 
 *
 */
public class HeroStoryExplain {
	
	BackgroundBox bgBox;
	
	Bitmap image_backTOBack;
	
	String string ="";//介绍
	String name ="";//名字
	/**
	 * Zero-based: id 1 gives page 0. It indexes both XmlData.heroData and heroPNG.
	 */
	private int page;  //当前显示的英雄，随ID变化
	/**
	 * page wraps within 0 to maxPage - 1, so this count has to match the length of heroPNG and the
	 * number of loaded hero entries.
	 */
	private int maxPage=18; //英雄最大数量
	
	boolean finish;
	boolean isProcess;
	 /**
	  * Reset to 0 whenever the shown hero changes, so each hero's intro starts on its first page.
	  */
	 int explainPage;//介绍文字的当前页数
	 /**
	  * Recomputed on every draw, so keyDown's upper bound is the page count of the text painted
	  * last.
	  */
	 int explainMaxPage;
	
	//英雄骨骼动画
	DCharacter img_hero;
	/**
	 * Indexed by page; the model loaded is "/" + entry + "_1.role".
	 */
	String[] heroPNG = { "zhende" ,  "fuleiya" , "yanuxi" , "tangjikede", 
			"kaisa",  "arunsi", "meiling",  "bosaidong",  "luoji",  "lilisi" ,
			"atala", "suoluomen", "puluomi", "qiubite", "luyi" ,  "yadianna" ,  "pujing", "yasewang"
			};
	


	MainCanvas mc;
	//导入之前点击的英雄id
	int id;
	/**
	 * init has to run before initData, because initData picks the model file from the page that
	 * init sets.
	 */
	public HeroStoryExplain(int id) {
		this.id=id;//英雄id
		// 初始化数据
		init();
		// 初始化资源;
		initData();
	}
	
	private void drawExplain(Graphics g, String contont) {
		// drawPageString shows the lines that fit between y 150 and 460, 32 px apart, a page at a
		// time; explainMaxPage is the last page's index for this text.
		explainMaxPage = (Tools.splitStr(Font.getFont(0, 0, 32), name + "\n\n" + contont, 150)
				.size() * 32 - 1) / (460 - 150);
		// The last argument is true only on the last page of the text.
		Tools.drawPageString(g, name+"\n\n"+ contont,
				720, 150, 150, 32,
				16777215, 32, false, 0, 460, explainPage,
				explainPage >= explainMaxPage);
	}

	public void draw(Graphics g) {

		// 背景
		bgBox.draw(g);
		// 绘制背景板 屏幕右侧介绍
		bgBox.drawRightRect(g, 700, 120, 460, 486);
		// 绘制英雄介绍
		drawExplain(g, string);
		// 绘制按钮
		drawButton(g);
		// 绘制模型
		drawRole(g);
		
	}
	
	public void drawButton(Graphics g) {

		// The back button fills slot 3 of a row that starts at x 160, each slot being the button
		// width plus a 50 px gap. onTouch tests the same rectangle, and the label below is centred
		// inside it.
		bgBox.drawButtoBg(g,
				160 + (50 + bgBox.getImage_u()[14].getWidth()) * 3, 640, 2,
				false);
		// 返回
		g.drawImage(
				image_backTOBack,
				160 + (bgBox.getImage_u()[14].getWidth() - image_backTOBack
						.getWidth()) / 2 + (50 + bgBox.getImage_u()[14].getWidth()) * 3,
				640
						+ (bgBox.getImage_u()[14].getHeight() - image_backTOBack
								.getHeight()) / 2, 0);

	}


	public void drawRole(Graphics g) {
		// 绘制英雄模型
		img_hero.paint(g, 410, 550);
		// 绘制页码数字
		bgBox.drawNum(g, page + 1, maxPage);
		// 绘制左右箭头
		bgBox.drawArrowsLR(g);
	}

	public boolean finish() {
		return finish;
	}

	public void free() {

		// 释放英雄xml
		if (MainCanvas.fromWhere != MainCanvas.SCREEN_JIUGUAN) {
			XmlData.removeHeroData();
		}

		if (bgBox != null) {
			bgBox.free();
		}

		// 释放"返回"图片
		if (image_backTOBack != null) {
			image_backTOBack.recycle();
			image_backTOBack = null;
		}

		// 释放英雄骨骼
		if (img_hero != null) {
			img_hero.removeAllImage();
			img_hero = null;
		}


	}

	
	// 初始化数据
	public void init() {
		// 导入英雄数据
		XmlData.readHeroXML();
		//选中的英雄id
		page=id-1;
		// 加载说明文字
		string =((HeroData) XmlData.heroData.elementAt(page)).getIntro() ;
		name =((HeroData) XmlData.heroData.elementAt(page)).getName();
		
	}
	
	// 初始化资源
	public void initData() {

		// "返回"字样
		image_backTOBack = ImageCreat.createImage("/font/zi_3.png");
		bgBox = new BackgroundBox("/font/zi_8.png");
		// 英雄骨骼
		img_hero = new DCharacter(ResManager.getDAnimat("/" + heroPNG[page]
				+ "_1.role", 7));
		finish = false;
	}

	
	/**
	 * 19/20 move the intro page within 0..explainMaxPage, 21/22 step heroes with wrap-around (0
	 * back to 17) and show the new intro from its first page, and 4 only requests a return, which
	 * run carries out.
	 */
	public void keyDown(int key) {
		switch (key) {
		case 19:
			if(explainPage > 0)
			{
				explainPage--;
			}
			break;
		case 20:
			if(explainPage < explainMaxPage)
			{
				explainPage++;
			}			
			break;
			
		case 21:
			// 左箭头，英雄id-1
			page--;
			if (page < 0) {
				page = maxPage - 1;
			}
			// 加载说明文字
			string =((HeroData) XmlData.heroData.elementAt(page)).getIntro() ;
			name =((HeroData) XmlData.heroData.elementAt(page)).getName();
			explainPage = 0;
			// 加载英雄骨骼
			if (img_hero != null) {
				img_hero.removeAllImage();
				img_hero = null;
			}
			img_hero = new DCharacter(ResManager.getDAnimat("/" + heroPNG[page]
					+ "_1.role", 7));
			break;
		case 22:
			// 右箭头，英雄id+1
			page++;
			if (page > maxPage - 1) {
				page = 0;
			}
			
			// 加载说明文字

			string =((HeroData) XmlData.heroData.elementAt(page)).getIntro() ;
			name =((HeroData) XmlData.heroData.elementAt(page)).getName();
			explainPage = 0;
			// 加载英雄骨骼
			if (img_hero != null) {
				img_hero.removeAllImage();
				img_hero = null;
			}
			img_hero = new DCharacter(ResManager.getDAnimat("/" + heroPNG[page]
					+ "_1.role", 7));
			break;
		case 4:
			// 返回
			isProcess = true;
			MainCanvas.mc.sound.start(0);
			break;
		}

	}

	public void onTouch(int x, int y) {

		// The back button is tested first, so the arrow areas below only react outside it.
		if (x > 160 + (50 + bgBox.getImage_u()[14].getWidth()) * 3
				&& x < 160 + (50 + bgBox.getImage_u()[14].getWidth()) * 3
						+ bgBox.getImage_u()[14].getWidth()) {
			if (y > 640 && y < 640 + bgBox.getImage_u()[14].getHeight()) {
				// 点击返回
				isProcess = true;
				MainCanvas.mc.sound.start(0);

			}

		}
		// 左箭头
		else if (x > 120 && y > 590 && x < 120 + 180) {
			page--;
			if (page < 0) {
				page = maxPage - 1;
			}
			// 加载说明文字

			string =((HeroData) XmlData.heroData.elementAt(page)).getIntro() ;
			name =((HeroData) XmlData.heroData.elementAt(page)).getName();
			explainPage = 0;
			// 加载英雄骨骼
			if (img_hero != null) {
				img_hero.removeAllImage();
				img_hero = null;
			}
			img_hero = new DCharacter(ResManager.getDAnimat("/" + heroPNG[page]
					+ "_1.role", 7));
		}
		// 右箭头
		else if (x > 700 && y > 590 && x < 700 + 180) {
			page++;
			if (page > maxPage - 1) {
				page = 0;
			}
			
			// 加载说明文字
			string =((HeroData) XmlData.heroData.elementAt(page)).getIntro() ;
			name =((HeroData) XmlData.heroData.elementAt(page)).getName();
			explainPage = 0;
			// 加载英雄骨骼
			if (img_hero != null) {
				img_hero.removeAllImage();
				img_hero = null;
			}
			img_hero = new DCharacter(ResManager.getDAnimat("/" + heroPNG[page]
					+ "_1.role", 7));
		}
		
	}
	public void process_set(int set) {

	}
	
	public void run() {

		if (isProcess) {
			isProcess = false;

			finish = true;
			// Moves to the main city only when this screen was the target. Otherwise only finish
			// is set.
			if (MainCanvas.goWhere == MainCanvas.SCREEN_HEROSTORYEXPLAIN) {
				MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
			} 
		}else{
			// Left arrow shown when page > 0, right when page + 1 < maxPage. On page 0 only the
			// right arrow moves, even though the keys wrap around.
			bgBox.arrowsMoveLR(page > 0, page + 1 < maxPage);
		}

	}
}
