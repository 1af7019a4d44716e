/*
 * Loads the game's fixed data tables from XML files bundled in the app assets, one public method
 * per table, each returning a new raw Vector of row objects. Every method follows the same path.
 * It opens a file under the assets' xml folder through TLCSActivity.DEFAULT_ACTIVITY and hands it
 * to a fresh KXmlParser. It walks the pull events, and for each message start tag it copies the
 * child elements, by position, into the setters of that table's row type. The methods share no
 * state and can be called in any order, but DEFAULT_ACTIVITY must already be set or the asset
 * lookup throws NullPointerException. An I/O failure is printed and returns the rows read so far,
 * while malformed XML leaves as XmlPullParserException after the stream is closed.
 */
package android.tlcs.data;

import android.tlcs.debug.Debug;
import android.tlcs.main.TLCSActivity;
import android.tlcs.utils.Maths;
import android.tlcs.xml.KXmlParser;
import android.tlcs.xml.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Has no fields and caches nothing, so each call reads its file again and builds new row objects.
 */
public class XMLRead {

	/**
	 * Used by every finally block below; the null check covers an open() that threw before in was
	 * assigned. A failure to close is printed and swallowed, so it cannot replace the method's
	 * return value or a pending XmlPullParserException.
	 */
	private static void closeStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// ===========================读表========================================

	// 竞技场
	public Vector arenaXML() throws XmlPullParserException {
		// Raw Vector whose elements are all ArenaData, so callers must cast when reading it back.
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/arena.xml");
			// A null encoding tells the pull parser to work out the encoding from the document
			// itself.
			parser.setInput(in, null);
			// After a row is read, the parser sits on the closing message tag, so next() resumes
			// with whatever follows that row.
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				// A new row object is made on every event, including text and end tags, but only
				// one filled under a message tag is added to the vector; the rest are discarded.
				ArenaData m = new ArenaData();
				// getName returns null for events such as text, which is harmless because name is
				// only dereferenced in the START_TAG case.
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					// Only message elements become rows; the root element and any other tag fall
					// through to break and are skipped.
					if (name.equals("message")) {
						// Children are matched by order, not by tag name. Each nextTag moves to
						// the next child's start tag, and nextText returns its text and leaves the
						// parser on that child's end tag. The children in arena.xml must therefore
						// appear in exactly this setter order.
						parser.nextTag();
						m.setLevel(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setHonour(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setHeroLevel(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setStarID(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setCoe(Maths.getIntValue(parser.nextText()));
						// This last nextTag lands on the closing message tag. If a row has fewer
						// children than are read here, nextText meets an end tag instead and
						// throws XmlPullParserException, which ends the whole load.
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			// Runs on every exit, including when XmlPullParserException propagates to the caller.
			closeStream(in);
		}
		// Printed even after an IOException, so this message does not prove the table was read.
		Debug.pl("[--xml读表--]竞技场表读取完毕!");
		return vector;
	}
	
	//头盔
	public Vector armorXML()throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets()
					.open("xml/armor.xml");
			// Same positional reading as arenaXML: armor.xml rows need nine children, in the order
			// the setters below consume them.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				ArmorData m = new ArmorData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setNeedLevel(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseHp(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// Each stat comes as a pair, a base value followed by its per-level
						// increase, for hp, physical defence and magic defence.
						m.setAddHp_Level(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseDef_p(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAddDef_p_Level(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseDef_m(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAddDef_m_Level(Maths.getIntValue(parser.nextText()));
						// Lands on the closing message tag, so the row ends exactly after the
						// ninth child.
						parser.nextTag();
						
						vector.addElement(m);
					}
					break;
				}
				}
			}
			
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		// Printed whether or not the asset could be opened.
		Debug.pl("[--xml读表--]头盔表读取完毕!");
		return vector;
	}
	
	// 迷宫地图宝箱
	public Vector boxItemMapXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/boxItemMap.xml");
			// boxItemMap, boxItemNormal and boxItemShop are read with an identical seven-field
			// layout, only the row class and file differ.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				BoxItemMap m = new BoxItemMap();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						// Weight is the first child in this table, ahead of the id.
						m.setWeight(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setAmount3_0(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAmount3_1(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAmount2(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// A non-numeric text here goes through Maths.getIntValue like every other
						// numeric field; its handling of bad input decides the stored value.
						m.setAmount1(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]迷宫地图宝箱表读取完毕!");
		return vector;

	}

	// 一般宝箱
	public Vector boxItem_normalXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/boxItemNormal.xml");
			// Same seven-field layout as boxItemMapXML, but the row class spells its setter setID.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				BoxItemData_Normal m = new BoxItemData_Normal();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setWeight(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// The id setter here is setID, unlike setId in the map box table.
						m.setID(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setAmount3_0(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAmount3_1(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAmount2(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAmount1(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]一般宝箱表读取完毕!");
		return vector;

	}

	// 商店宝箱
	public Vector boxItem_shopXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/boxItemShop.xml");
			// Shares the box layout above; any column added to boxItemShop.xml must be added here
			// at the matching position.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				BoxItemData_Shop m = new BoxItemData_Shop();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setWeight(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setID(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setAmount3_0(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAmount3_1(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAmount2(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAmount1(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// Reached only after all seven children are read, so a partially filled
						// shop box is never added.
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]商城宝箱表读取完毕!");
		return vector;

	}

	// 阵法
	public Vector emBattleXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/embattle.xml");
			// embattle.xml rows have six children: id, name, three numbers and a text intro.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				EmBattleData m = new EmBattleData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setStyle(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setType(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAddition(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// Intro is kept as the raw element text, with no numeric conversion.
						m.setIntro(parser.nextText());
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]阵法表读取完毕!");
		return vector;

	}

	// 怪物
	public Vector enemyXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/enemy.xml");
			// enemy.xml rows have ten children; the fifth yields two fields.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				EnemyData m = new EnemyData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setSceneID(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBodyType(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// The role-type text is read once and used twice, because a second
						// nextText would consume the following child.
						String roletype = parser.nextText();
						// Type is derived by integer division, which groups role types in threes:
						// 0 to 2 give 1, 3 to 5 give 2, and 7 gives 7/3+1 = 3.
						m.setType(Maths.getIntValue(roletype) / 3 + 1);
						m.setRoleType(Maths.getIntValue(roletype));
						parser.nextTag();
						m.setBaseHp(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseAtk_p(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseAtk_m(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseAgi(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// The skill id is the last child, so the nextTag after it must land on the
						// closing message tag.
						m.setSkillID(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]怪物表读取完毕!");
		return vector;

	}

	// 英雄
	public Vector heroXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/hero.xml");
			// hero.xml rows have eleven children. Unlike enemyXML, type and role type are read as
			// two separate children, with nothing derived.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				HeroData m = new HeroData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setBaseHp(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseAtk_p(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseAtk_m(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseAgi(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// Type is taken directly from its own element, whereas enemyXML computes
						// it from the role type.
						m.setType(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setRoleType(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setSkillID(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setPubLevel(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// Intro is the last child and is stored as plain text.
						m.setIntro(parser.nextText());
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]英雄表读取完毕!");
		return vector;

	}

	// 坐骑
	public Vector horseXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/horse.xml");
			// horse.xml rows have five children: id, name, required level, then base agility and
			// its per-level increase.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				HorseData m = new HorseData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setNeedLevel(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseAgi(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAddAgi_Level(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]坐骑表读取完毕!");
		return vector;

	}

	// 道具表
	public Vector itemXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/item.xml");
			// item.xml rows are the shortest, with three children: id, name and weight.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				ItemData m = new ItemData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setWeight(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// Added only after the trailing nextTag succeeds, so a row missing its end
						// tag aborts with XmlPullParserException instead.
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]道具表读取完毕!");
		return vector;

	}

	// 任务
	public Vector missionXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/mission.xml");
			// mission.xml rows have ten children. Name and content are the only text fields, and
			// the other eight go through Maths.getIntValue.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				MissionData m = new MissionData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						// The first two children are id then type, the reverse of the name-first
						// order used by most other tables.
						m.setID(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setType(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setContent(parser.nextText());
						parser.nextTag();
						m.setStarLevel(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setWeight(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseRewardExp(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// Setter names are used as they stand; the order of these reward fields
						// must match the XML columns.
						m.setRewardGord(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setRewardGemLevel(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setRewardGem(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]任务表读取完毕!");
		return vector;

	}

	// 技能
	public Vector skillXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/skill.xml");
			// skill.xml rows have twelve children, ending with a text intro, the longest row read
			// in this class.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				SkillData m = new SkillData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setType(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setCompelHr(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setHr(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setCri(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setCoe_Damage(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setTargetType(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// The added state, its hit value and its round count come as three
						// consecutive children.
						m.setAddState(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAddStateHr(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAddStateRound(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setIntro(parser.nextText());
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]技能表读取完毕!");
		return vector;

	}

	// 开方表
	public Vector sqrtXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/sqrt.xml");
			// sqrt.xml rows have two numeric children, read as a pair into one SqrtData.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				SqrtData m = new SqrtData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						// Setter names are used as they stand; the first child is the input value
						// and the second is the stored result column.
						m.setValve(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setSqrtValvex100(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]开方表读取完毕!");
		return vector;

	}

	// 星阶表
	public Vector starLevelXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/starlevel.xml");
			// starlevel.xml rows have six children; the last fills two fields.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				StarLevelData m = new StarLevelData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setCount(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setCoe(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAddHp_Level(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setWeight(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						// The color text is read once and parsed twice, so color and colorID
						// always hold the same number after loading.
						String color = parser.nextText();
						m.setColor(Maths.getIntValue(color));
						m.setColorID(Maths.getIntValue(color));
						parser.nextTag();
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]星阶表读取完毕!");
		return vector;

	}

	//法系武器表
	public Vector weapon_mXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets().open(
					"xml/weapon_m.xml");
			// weapon_m.xml and weapon_p.xml share a five-field layout: id, name, required level,
			// base attack and per-level attack.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				WeaponMData m = new WeaponMData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setNeedLevel(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseAtk(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAddAtk_Level(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						
						// Every row read from the magic weapon file is a WeaponMData, never mixed
						// with physical weapons.
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]法系武器表读取完毕!");
		return vector;

	}
	
	//物理武器表
	public Vector weapon_pXML() throws XmlPullParserException {
		Vector vector = new Vector();
		InputStream in = null;
		KXmlParser parser = new KXmlParser();
		try {
			
			in = TLCSActivity.DEFAULT_ACTIVITY.getAssets()
					.open("xml/weapon_p.xml");
			// Same layout as weapon_mXML, differing only in the asset file and the WeaponPData row
			// class.
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != KXmlParser.END_DOCUMENT; event = parser
					.next()) {
				WeaponPData m = new WeaponPData();
				String name = parser.getName();
				switch (event) {
				case KXmlParser.START_TAG: {
					if (name.equals("message")) {
						parser.nextTag();
						m.setId(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setName(parser.nextText());
						parser.nextTag();
						m.setNeedLevel(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setBaseAtk(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						m.setAddAtk_Level(Maths.getIntValue(parser.nextText()));
						parser.nextTag();
						
						// Rows keep file order, so an index into this vector matches a row's
						// position in weapon_p.xml.
						vector.addElement(m);
					}
					break;
				}
				}
			}
		} catch (IOException io) {
			io.printStackTrace();
		} finally {
			closeStream(in);
		}
		Debug.pl("[--xml读表--]物理武器表读取完毕!");
		// The vector is new on each call; changes a caller makes to it do not affect later loads.
		return vector;

	}

}
