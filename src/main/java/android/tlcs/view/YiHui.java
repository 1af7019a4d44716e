/*
 * Runs the mission board screen: up to four mission slots backed by rows of
 * TLData.saveMissionData, where column 0 is a 1-based mission ID, column 1 an accepted flag and
 * column 2 a completion count. IDs come in groups of four per place: (id-1)/4 is the place and
 * (id-1)%4+1 the completions needed, so ID 7 is place 1 needing 3. Construction loads XML tables
 * and fills the slots. Each frame, run() advances blink counters and pays out at most one finished
 * mission, opening a result box that shows rewards first and hero level-ups second. keyDown and
 * onTouch drive selection, the button bar and confirm dialogs, plus a tutorial path while
 * TLData.teach[2] is 0; static helpers let other screens count, test or clear progress by place.
 */
package android.tlcs.view;

import android.graphics.Bitmap;
import android.tlcs.data.Bit;
import android.tlcs.data.MissionData;
import android.tlcs.data.SqrtData;
import android.tlcs.data.TLData;
import android.tlcs.data.XmlData;
import android.tlcs.main.MainCanvas;
import android.tlcs.sprite.Hero;
import android.tlcs.utils.BackgroundBox;
import android.tlcs.utils.ImageCreat;
import android.tlcs.utils.Tools;

import javax.microedition.lcdui.Graphics;

/**
 * 任务界面
 */
public class YiHui
{
	/**
	 * Slot i mirrors TLData.saveMissionData[i]; a null entry is an empty slot, which drawMission
	 * skips when packing rows.
	 */
	MissionData		mission[];
	BackgroundBox	bgBox;
	/**
	 * missionIndex is a slot index, not a screen row; setButton sets maxButton to 3 while the
	 * selected slot is unaccepted and to 4 once it is accepted.
	 */
	int				missionIndex, buttonIndex, maxButton;
	/**
	 * Blink counters cycle from 0 to 12 in fick; a selection is highlighted while its counter is
	 * below 6.
	 */
	int				counter_mission, counter_button;
	Bitmap	image_shouDongShuaXin, image_liJiWanCheng, image_fangQiRenWu, image_backToBack,
			image_lingQu, image_V;
	/**
	 * Set by the back actions and consumed by run on the next tick, which clears it and switches
	 * to the main city screen.
	 */
	boolean			isToMainCity;
	Message			msg;
	/**
	 * Reward of the mission last paid out, read by drawHeroFace; setCompleteResult also adds
	 * getExp to each battle hero.
	 */
	int				getGold, getExp;
	String			getItemName;
	ResultBox		rb;
	Bitmap	image_faceBG, image_face[];
	/**
	 * battleHeroCount counts heroes whose saveHeroData column 6 is positive; levelState is the
	 * result page (0 rewards, 1 level-ups); upLevel[k] holds {hero row, levels gained} for the
	 * k-th such hero.
	 */
	int				battleHeroCount;
	int				state;
	int				upLevelHeroCount, levelState;
	int				upLevel[][];

	public YiHui()
	{
		init();
		initData();
		// If the tutorial is entered at step 8, text 33 is shown; onTouch then advances the
		// tutorial to step 9.
		if (TLData.teach[2] == 0 && MainCanvas.mc.frameTeach.getStep() == 8)
		{
			MainCanvas.mc.frameTeach.setWordIndex(33);
		}
	}

	/**
	 * 清除已领取任务的完成次数
	 */
	public static void clearCompleteValue(int place)
	{
		// Resets the count of every accepted slot whose mission belongs to this place; place is
		// 0-based like (id-1)/4, so place 2 covers IDs 9 to 12.
		for (int i = 0; i < TLData.saveMissionData.length; i++)
		{
			if (TLData.saveMissionData[i][1] == 1
					&& (TLData.saveMissionData[i][0] - 1) / 4 == place)
				TLData.saveMissionData[i][2] = 0;
		}
	}

	private void drawHeroFace(Graphics g)
	{
		// Nothing is drawn while the result box is hidden; the page that is drawn depends on
		// levelState.
		if (rb.isShow())
		{
			switch (levelState)
			{
			case 0:
				// With no item reward the box is 400 tall and the content drops 50 pixels; an item
				// line needs 470 and no shift.
				int R = 400, yo = 50;
				if (getItemName.length() > 0)
				{
					R = 470;
					yo = 0;
				}
				// Box width is 170 per face plus a 250 margin, with 590 for zero or one hero;
				// three heroes give 760.
				if (battleHeroCount < 2)
					rb.draw(590, R, g);
				else
					rb.draw(battleHeroCount * 170 + 250, R, g);
				for (int i = 0; i < battleHeroCount; i++)
				{
					// Faces form a centred strip of 170-pixel columns, with column i starting at
					// (SCREEN_WIDTH - n*170)/2 + i*170.
					g.drawImage(
							image_faceBG,
							(Bit.SCREEN_WIDTH - battleHeroCount * 170) / 2 + i * 170,
							210 + yo, 0);
					g.drawImage(image_face[i],
							(Bit.SCREEN_WIDTH - battleHeroCount * 170) / 2 + i
							* 170 + 8, 218 + yo, 0);
					if (getExp > 0)
						Tools.drawString(g, "经验+" + getExp,
								(Bit.SCREEN_WIDTH - battleHeroCount * 170) / 2
								+ i * 170 + 52, 350 + yo,
								16777215, 32, false,
								0, 1);
				}

				if (getGold > 0)
					Tools.drawString(g, "获得金币:" + getGold, Bit.SCREEN_WIDTH / 2
							- 40, 390 + yo, 16777215, 32, false,
							0, 1);
				if (getItemName.length() > 0)
					Tools.drawString(g, "获得物品:" + getItemName + " x 1",
							Bit.SCREEN_WIDTH / 2 - 70, 440 + yo,
							16777215, 32, false, 0,
							1);
				break;
			case 1:
				// reduce counts skipped heroes, so the heroes that levelled pack leftward: with
				// gains {0,2,1}, hero 1 lands in column 0 and hero 2 in column 1, centred for
				// upLevelHeroCount 2.
				int reduce = 0;
				if (upLevelHeroCount < 2)
					rb.draw(590, 390, g);
				else
					rb.draw(upLevelHeroCount * 170 + 250, 390, g);
				for (int i = 0; i < battleHeroCount; i++)
				{
					if (upLevel[i][1] > 0)
					{
						g.drawImage(
								image_faceBG,
								(Bit.SCREEN_WIDTH - upLevelHeroCount * 170) / 2
								+ (i - reduce) * 170, 240, 0);
						g.drawImage(image_face[i],
								(Bit.SCREEN_WIDTH - upLevelHeroCount * 170) / 2
								+ (i - reduce) * 170 + 8, 248, 0);
						Tools.drawString(g,
								"等级+" + upLevel[i][1],
								(Bit.SCREEN_WIDTH - upLevelHeroCount * 170) / 2
								+ (i - reduce) * 170 + 52, 370, 16777215,
								32, false, 0, 1);
						// Shows the level reached after checkLevelUp, read back through the hero
						// row that upLevel stores.
						Tools.drawString(
								g,
								"Lv:"
								+ TLData.saveHeroData[upLevel[i][0]][0],
								(Bit.SCREEN_WIDTH - upLevelHeroCount * 170) / 2
								+ (i - reduce) * 170 + 52,
								400,
								16777215, 32,
								false, 0, 1);
					}
					else
					{
						reduce++;
					}
				}
				break;
			}
		}
	}

	private void drawMission(Graphics g)
	{
		// index counts drawn rows only, so empty slots leave no gap and a row number can differ
		// from its slot number; setMissionIndex(int) reverses this mapping for touches.
		int index = 0;
		for (int i = 0; i < mission.length; i++)
		{
			if (mission[i] != null)
			{
			    bgBox.drawOptionBg(g,150,index*120+150,missionIndex == i&&counter_mission < 6);
				Tools.drawString(g, mission[i].name, 200, index * 120 + 180,
						16777215, 32, false, 0, 1);
				bgBox.drawStar(g, mission[i].starLevel * 10, 320, index * 120 + 170, 5);
				// Accepted slots get a check mark image at the left of their row.
				if (TLData.saveMissionData[i][1] == 1)
				{
					g.drawImage(image_V, 80, index * 120 + 160, 0);
				}
				index++;
			}
		}
	}

	private void drawText(Graphics g)
	{
		// If the selected slot is empty, the details panel stays blank.
		if (mission[missionIndex] == null)
			return;
		Tools
		.drawString(g, mission[missionIndex].name + "\n\n难度:\n\n任务内容:\n"
				+ mission[missionIndex].content, 740, 150, 140, 32,
				16777215, 32, false, 0);
		bgBox.drawStar(g, mission[missionIndex].starLevel * 10, 830, 210, 5);

		Tools.drawString(g, "状态:\n\n奖励:",740, 410, 202, 32, 16777215,
				32, false, 0);
		if (TLData.saveMissionData[missionIndex][1] == 0)
			Tools.drawString(g, "未领取", 836, 410, 16711680, 32, false,
					0, 0);
		else
		{
			Tools.drawString(g, "已领取", 836, 410, 16777215, 32, false,
					0, 0);
			// Progress shows the count against the need derived from the ID, for example 2/3 for
			// ID 7.
			Tools.drawString(g, "已完成:"
					+ TLData.saveMissionData[missionIndex][2] + "/"
					+ ((TLData.saveMissionData[missionIndex][0] - 1) % 4 + 1),
					836, 442, 16777215, 32, false, 0,
					0);
		}
		String rewardString = "";
		if (mission[missionIndex].baseRewardExp > 0)
		{
			rewardString += "经验+" + mission[missionIndex].baseRewardExp + "\n";
		}
		if (mission[missionIndex].rewardGord > 0)
		{
			rewardString += "金币*" + mission[missionIndex].rewardGord + "\n";
		}
		if (mission[missionIndex].rewardGem > 0)
		{
			// Gem tier 1 is labelled cracked and tier 2 whole; any other tier gets no prefix.
			switch (mission[missionIndex].rewardGemLevel)
			{
			case 1:
				rewardString += "碎裂";
				break;
			case 2:
				rewardString += "完整";
				break;
			}
			rewardString += "的宝石*" + mission[missionIndex].rewardGem + "\n";
		}
		Tools.drawString(g, rewardString, 740, 506, 138, 32, 16777215,
				32, false, 0);
	}

	/**
	 * 放弃任务
	 */
	private void giveUpMission()
	{
		// Clearing the flag returns the slot to the three-button bar at the next setButton; the ID
		// is kept, so the same mission can be accepted again.
		TLData.saveMissionData[missionIndex][1] = 0;
		TLData.saveMissionData[missionIndex][2] = 0;
	}

	/**
	 * 得到一个任务
	 */
	private MissionData initMission(int index)
	{
		// Mission IDs are 1-based, while the XML vector is 0-based.
		index--;
		MissionData m = new MissionData();
		m.setID(((MissionData) XmlData.missionData.elementAt(index)).getID());
		m.setType(((MissionData) XmlData.missionData.elementAt(index)).getType());
		m.setName(((MissionData) XmlData.missionData.elementAt(index)).getName());
		m.setContent(((MissionData) XmlData.missionData.elementAt(index)).getContent());
		m.setStarLevel(((MissionData) XmlData.missionData.elementAt(index)).getStarLevel());
		m.setWeight(((MissionData) XmlData.missionData.elementAt(index)).getWeight());
		m.setBaseRewardExp(((MissionData) XmlData.missionData.elementAt(index)).getBaseRewardExp());
		m.setRewardGord(((MissionData) XmlData.missionData.elementAt(index)).getRewardGord());
		m.setRewardGemLevel(((MissionData) XmlData.missionData.elementAt(index)).getRewardGemLevel());
		m.setRewardGem(((MissionData) XmlData.missionData.elementAt(index)).getRewardGem());
		// Takes the square-root table entry for buildingLevel[0], falling back to the last entry
		// once the level runs past the table.
		int sqrt = TLData.buildingLevel[0] < XmlData.sqrtData.size() ?
				((SqrtData) XmlData.sqrtData
						.elementAt(TLData.buildingLevel[0])).getSqrtValuex100()
				: ((SqrtData) XmlData.sqrtData.elementAt(XmlData.sqrtData.size() - 1))
				.getSqrtValuex100();
		// Experience is scaled by sqrt/100 and by 3% per buildingLevel[2] level, with +100 added
		// before the integer division: base 50, sqrt 141 and level 10 give (7050+100)*130/20000 =
		// 46.
		m.setBaseRewardExp((m.baseRewardExp * sqrt + 100)
				* (TLData.buildingLevel[2] * 3 + 100) / 20000);
		// Gold gains 3% per buildingLevel[2] level, so 200 at level 10 becomes 260.
		m.setRewardGord(m.rewardGord * (TLData.buildingLevel[2] * 3 + 100)
				/ 100);
		return m;
	}

	/**
	 * 初始化任务数据
	 */
	private void initMissionData()
	{
		// Remembers the first slot that already held a saved mission so the selection starts
		// there; freshly rolled slots don't count.
		int firstIndex = -1;
		mission = new MissionData[4];
		for (int i = 0; i < TLData.saveMissionData.length; i++)
		{
			if (TLData.saveMissionData[i][0] > 0)
			{
				if (firstIndex == -1)
					firstIndex = i;
				mission[i] = initMission(TLData.saveMissionData[i][0]);
			}
			else if (TLData.remainCount[1] > 0)
			{
				// Empty slots are filled only while the TLData.remainCount[1] quota lasts, and
				// each fill spends one.
				TLData.saveMissionData[i][0] = setMissionID();
				mission[i] = initMission(TLData.saveMissionData[i][0]);
				TLData.remainCount[1]--;
			}
		}
		if (firstIndex < 0)
			missionIndex = 0;
		else
			missionIndex = firstIndex;
	}

	/**
	 * 任务是否完成
	 */
	public static boolean isComplete(int place)
	{
		// True when any accepted mission of the 0-based place has reached its required count; it
		// stays true until run pays the mission out and refreshSingleMission clears the row.
		for (int i = 0; i < TLData.saveMissionData.length; i++)
		{
			if (TLData.saveMissionData[i][1] == 1
					&& (TLData.saveMissionData[i][0] - 1) / 4 == place
					&& TLData.saveMissionData[i][2] >= (TLData.saveMissionData[i][0] - 1)
							% 4 + 1)
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * 完成任务
	 */
	private void runCompleteMission()
	{
		// Waits while a result box is open, so finished missions are paid out one per closed box.
		if (rb.isShow())
			return;
		for (int i = 0; i < TLData.saveMissionData.length; i++)
		{
			// Takes the first accepted slot whose count has reached (id-1)%4+1; the 10 set by
			// setMissionCompleteNow exceeds every such need.
			if (TLData.saveMissionData[i][1] == 1
					&& TLData.saveMissionData[i][2] >= ((TLData.saveMissionData[i][0] - 1)
							% 4 + 1))
			{
				String string = "完成了任务[" + mission[i].getName() + "]\n";
				if (mission[i].baseRewardExp > 0)
				{
					string += "经验+" + mission[i].baseRewardExp + "\n";
				}
				if (mission[i].rewardGord > 0)
				{
					string += "金币*" + mission[i].rewardGord + "\n";
					// Gold is credited here, while experience is applied per hero in
					// setCompleteResult.
					TLData.Gold += mission[i].rewardGord;
				}
				if (mission[i].rewardGem > 0)
				{
					switch (mission[i].rewardGemLevel)
					{
					case 1:
						string += "碎裂的";
						getItemName = "碎裂的";
						break;
					case 2:
						string += "完整的";
						getItemName = "完整的";
						break;
					}
					// The sign of a random int picks the gem kind: positive gives an experience
					// gem at item[tier-1], otherwise a forging gem at item[tier+2], so tier 1 maps
					// to item 0 or item 3.
					if (Tools.r.nextInt() > 0)
					{
						string += "经验";
						getItemName += "经验宝石";
						TLData.item[mission[i].rewardGemLevel - 1] += mission[i].rewardGem;
					}
					else
					{
						string += "锻造";
						getItemName += "锻造宝石";
						TLData.item[mission[i].rewardGemLevel + 2] += mission[i].rewardGem;
					}
					string += "宝石*" + mission[i].rewardGem + "\n";
				}
				else
				{
					getItemName = "";
				}
				msg.setMsg(string, (byte) 1, (byte) -1);
				msg.showMsg();
				// These fields must be set before setCompleteResult, which adds getExp to each
				// battle hero.
				getExp = mission[i].baseRewardExp;
				getGold = mission[i].rewardGord;
				setCompleteResult();
				// Clearing the slot afterwards stops the same mission from paying again on the
				// next frame.
				refreshSingleMission(i);
				return;
			}
		}
	}
	/**
	 * 按键个数
	 */
	private void setButton()
	{
		// An unaccepted slot gets accept, refresh and back; if the cursor sat on button 3 of the
		// four-button bar, it moves to 2, which is back here.
		if (TLData.saveMissionData[missionIndex][1] == 0)
		{
			maxButton = 3;
			if (buttonIndex >= 3)
				buttonIndex--;
		}
		else
			maxButton = 4;
	}
	/**
	 * 增加已领取任务的完成次数
	 */
	public static void setCompleteValue(int place)
	{
		for (int i = 0; i < TLData.saveMissionData.length; i++)
		{
			if (TLData.saveMissionData[i][1] == 1
					&& (TLData.saveMissionData[i][0] - 1) / 4 == place)
				TLData.saveMissionData[i][2]++;
		}
	}
	/**
	 * 立即完成
	 */
	private void setMissionCompleteNow()
	{
		// A count of 10 meets the 1 to 4 completions any ID can require, so the next run pays the
		// mission out; one item[19] is spent.
		TLData.saveMissionData[missionIndex][2] = 10;
		TLData.item[19]--;
	}

	private int setMissionID()
	{
		// Draws a 1-based place among the size/4 groups and redraws while any slot's current ID
		// belongs to that place. A slot being refreshed still holds its old ID, so its own place
		// is excluded too, and the loop ends only once some place is free.
		int nextPlace = 0;
		while (nextPlace == 0)
		{
			nextPlace = Math.abs(Tools.r.nextInt())%(XmlData.missionData.size() / 4) + 1;
			for (int i = 0; i < TLData.saveMissionData.length; i++)
			{
				if (TLData.saveMissionData[i][0] > 0
						&& (TLData.saveMissionData[i][0] - 1) / 4 == nextPlace - 1)
				{
					nextPlace = 0;
					break;
				}
			}
		}
		nextPlace--;
		int nextIndex = nextPlace;
		// Cumulative weights of the place's four missions: weights 10,20,30,40 sum to
		// 10,30,60,100, and a roll of 45 picks the third, ID place*4+3.
		int total[] = new int[4];
		for (int i = nextPlace * 4; i < nextPlace * 4 + 4; i++)
		{
			total[i - nextPlace * 4] += ((MissionData) XmlData.missionData
					.elementAt(i)).getWeight();
		}
		for (int i = 1; i < total.length; i++)
			total[i] += total[i - 1];
		int rand = Math.abs(Tools.r.nextInt()) % total[3];
		for (int i = 0; i < total.length; i++)
		{
			if (rand < total[i])
			{
				nextIndex = nextPlace * 4 + 1 + i;
				break;
			}
		}
		return nextIndex;
	}

	private int setMissionIndex(int index, boolean next)
	{
		// Restarts the blink so the new selection shows highlighted at once.
		counter_mission = 0;
		if (next)
		{
			// Steps to the nearest slot holding an ID in the chosen direction; if there is none,
			// the index comes back unchanged.
			for (int i = index + 1; i < TLData.saveMissionData.length; i++)
			{
				if (TLData.saveMissionData[i][0] > 0)
				{
					index = i;

					break;
				}
			}
		}
		else
		{
			for (int i = index - 1; i > -1; i--)
			{
				if (TLData.saveMissionData[i][0] > 0)
				{
					index = i;

					break;
				}
			}
		}
		return index;
	}

	private void setMissionIndex(int index)
	{
		// Turns a packed screen row into a slot index by counting non-null slots, as drawMission
		// does; a row past the last mission changes nothing.
		int idx = 0;
		for (int i = 0; i < mission.length; i++)
		{
			if (mission[i] != null)
			{
				if (idx == index)
				{
					missionIndex = i;
					setButton();
					return;
				}
				idx++;
			}
		}
	}
    public void draw(Graphics g)
    {
        // Background panels are drawn first, then buttons, details and list; a shown message takes
        // the place of the result faces, so the two are never drawn in the same frame.
        bgBox.draw(g);
        bgBox.drawRightRect(g, 700, 130, 430, 500);
        drawButton(g);
        drawText(g);
        drawMission(g);
        if (msg.isShow())
            msg.draw(g);
        else
            drawHeroFace(g);
    }
	public void drawButton(Graphics g)
	{
		// Column c of the bar starts at 160 + c*(button width + 50); onTouch hit-tests the same
		// grid.
		switch (maxButton)
		{
		case 3:
			// In the three-button bar, back goes in column 3 and column 2 stays blank, which keeps
			// back in the same column as in the four-button bar.
			for (int i = 0; i < 2; i++)
			{
			    bgBox.drawButtoBg(g,
				  (bgBox.getImage_u()[14].getWidth() + 50) * i + 160,
				  640, 2, buttonIndex == i&&counter_button < 6);

			}
			bgBox.drawButtoBg(g,
					(bgBox.getImage_u()[14].getWidth() + 50) * (3) + 160,
					640, 2, buttonIndex == 2&&counter_button < 6);
			g.drawImage(
					image_lingQu,
					(bgBox.getImage_u()[14].getWidth() - image_lingQu
							.getWidth()) / 2 + 160,
							(bgBox.getImage_u()[14].getHeight() - image_lingQu
									.getHeight()) / 2 + 640, 0);
			g.drawImage(
					image_shouDongShuaXin,
					(bgBox.getImage_u()[14].getWidth() - image_shouDongShuaXin
							.getWidth())
							/ 2
							+ 160
							+ (bgBox.getImage_u()[14].getWidth() + 50) * 1,
							(bgBox.getImage_u()[14].getHeight() - image_shouDongShuaXin
									.getHeight()) / 2 + 640, 0);
			g.drawImage(
					image_backToBack,
					(bgBox.getImage_u()[14].getWidth() - image_backToBack
							.getWidth()) / 2 + 160
							+ (bgBox.getImage_u()[14].getWidth() + 50) * 3,
							(bgBox.getImage_u()[14].getHeight() - image_backToBack
									.getHeight()) / 2 + 640, 0);

			break;
		case 4:
			for (int i = 0; i < 4; i++)
			{
			    bgBox.drawButtoBg(g,
				  (bgBox.getImage_u()[14].getWidth() + 50) * i + 160,
				  640, 2, buttonIndex == i&&counter_button < 6);
			}
			g.drawImage(
					image_liJiWanCheng,
					(bgBox.getImage_u()[14].getWidth() - image_liJiWanCheng
							.getWidth()) / 2 + 160,
							(bgBox.getImage_u()[14].getHeight() - image_liJiWanCheng
									.getHeight()) / 2 + 640, 0);
			g.drawImage(
					image_fangQiRenWu,
					(bgBox.getImage_u()[14].getWidth() - image_fangQiRenWu
							.getWidth())
							/ 2
							+ 160
							+ (bgBox.getImage_u()[14].getWidth() + 50) * 1,
							(bgBox.getImage_u()[14].getHeight() - image_fangQiRenWu
									.getHeight()) / 2 + 640, 0);
			g.drawImage(
					image_shouDongShuaXin,
					(bgBox.getImage_u()[14].getWidth() - image_shouDongShuaXin
							.getWidth())
							/ 2
							+ 160
							+ (bgBox.getImage_u()[14].getWidth() + 50) * 2,
							(bgBox.getImage_u()[14].getHeight() - image_shouDongShuaXin
									.getHeight()) / 2 + 640, 0);
			g
			.drawImage(
					image_backToBack,
					(bgBox.getImage_u()[14].getWidth() - image_backToBack
							.getWidth())
							/ 2
							+ 160
							+ (bgBox.getImage_u()[14].getWidth() + 50) * 3,
							(bgBox.getImage_u()[14].getHeight() - image_backToBack
									.getHeight()) / 2 + 640, 0);
			break;
		}
	}

	public void fick()
	{
		// Counters run 0 to 12 and wrap, giving a 13-frame blink with the highlight on for frames
		// 0 to 5.
		counter_button++;
		counter_mission++;
		if (counter_button>12)
		{
		    counter_button = 0;
		}
		if (counter_mission>12)
		{
		    counter_mission = 0;
		}
	}

	public void free()
	{
		// Drops the XML tables read in initData and recycles each bitmap; the null checks and
		// nulling let free run twice without recycling anything twice.
		XmlData.removeMissionData();
		XmlData.removeSqrtData();
		if (bgBox != null)
			bgBox.free();
		if(image_backToBack!=null)
		{
		    image_backToBack.recycle();
		    image_backToBack=null;
		}
		if(image_lingQu!=null)
		{
		    image_lingQu.recycle();
		    image_lingQu=null;
		}

		if(image_V!=null)
		{
		    image_V.recycle();
		    image_V=null;
		}
		if(image_fangQiRenWu!=null)
		{
		    image_fangQiRenWu.recycle();
		    image_fangQiRenWu=null;
		}
		if(image_liJiWanCheng!=null)
		{
		    image_liJiWanCheng.recycle();
		    image_liJiWanCheng=null;
		}
		if(image_shouDongShuaXin!=null)
		{
		    image_shouDongShuaXin.recycle();
		    image_shouDongShuaXin=null;
		}
		freeFaceImages();
	}

	private void freeFaceImages()
	{
		// Also called at the start of setCompleteResult, so the previous result's faces are
		// recycled before new ones load.
		if (image_faceBG != null)
		{
			image_faceBG.recycle();
			image_faceBG = null;
		}
		if (image_face != null)
		{
			for (int i = 0; i < image_face.length; i++)
			{
				if (image_face[i] != null)
					image_face[i].recycle();
			}
			image_face = null;
		}
	}

	public void init()
	{
	    // Loads the button label images and the check mark; button backgrounds and sizes come from
	    // bgBox's image_u array.
	    bgBox=new BackgroundBox("b8");
	    image_shouDongShuaXin= ImageCreat.createImage("/font/zi_52.png");
	    image_liJiWanCheng=ImageCreat.createImage("/font/zi_48.png");
	    image_fangQiRenWu=ImageCreat.createImage("/font/zi_54.png");
	    image_backToBack=ImageCreat.createImage("/font/zi_3.png");
	    image_lingQu=ImageCreat.createImage("/font/zi_53.png");
	    image_V=ImageCreat.createImage("/gui/u_39.png");
	}

	public void initData()
	{
		// Order matters: both XML tables must be read before initMissionData builds missions from
		// them, and setButton reads the missionIndex that initMissionData picks.
		counter_mission = counter_button = missionIndex = buttonIndex = 0;
		XmlData.readSqrtXML();
		XmlData.readMissionXML();
		msg = new Message();
		rb = new ResultBox();
		initMissionData();
		setButton();
	}

	public void keyDown(int keyCode)
	{
		// In tutorial mode only the centre key acts: it closes the step 6 dialog, or it accepts
		// the mission and, at step 7, ends the tutorial and saves.
		if (TLData.teach[2] == 0)
		{
			// These are the values Android's KeyEvent uses: 4 back, 19 and 20 up and down, 21 and
			// 22 left and right, 23 centre.
			switch (keyCode)
			{
			case 23:
				if (MainCanvas.mc.frameTeach.isShow())
				{
					if (MainCanvas.mc.frameTeach.getStep() == 6)
					{
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.setStep(7);
					}
				}
				else
				{
					if (buttonIndex == 0)
					{
						if (mission[missionIndex] != null)
							TLData.saveMissionData[missionIndex][1] = 1;
						if (TLData.teach[2] == 0)
						{
							if (MainCanvas.mc.frameTeach.getStep() == 7)
							{
								MainCanvas.mc.frameTeach.closeKuang();
								TLData.teach[2] = 1;
								MainCanvas.saveData();
							}
						}
					}
				}
				break;
			}
		}
		else
		{
			if (msg.isShow())
			{
				// The message sees every key first; only confirm dialogs (type 2) get extra
				// handling here.
				msg.key(keyCode);
				switch (msg.getMsgType())
				{
				case 2:
					switch (keyCode)
					{
					case 4:
						msg.closeMsg();
						break;
					case 23:
						// Command 0 is the confirm choice: event 2 completes now and 3 refreshes,
						// while 4 and 5 come from the prompts shown when a scroll is lacking and
						// call gm.show with 15 or 17.
						if (msg.getCmdID() == 0)
						{
							if (msg.getMsgEvent() == 2)
								setMissionCompleteNow();
							else if (msg.getMsgEvent() == 3)
								refreshMission();
							else if (msg.getMsgEvent() == 4)
								MainCanvas.mc.gm.show(15);
							else if (msg.getMsgEvent() == 5)
								MainCanvas.mc.gm.show(17);
						}
						msg.closeMsg();
						break;
					}
					break;
				}
			}
			else if (rb.isShow())
			{
				switch (keyCode)
				{
				case 4:
				case 23:
					// On page 0 the box moves to the level-up page only if some hero levelled;
					// otherwise it closes.
					if (rb.getEvent() == 0)
					{
						switch (levelState)
						{
						case 0:
							if (upLevelHeroCount > 0)
							{
								levelState = 1;
								MainCanvas.mc.sound.start(2);
							}
							else
								rb.close();
							break;
						case 1:
							rb.close();
							break;
						}
					}
					break;
				}
			}
			else
			{
				switch (keyCode)
				{
				case 4:
					isToMainCity = true;
					break;
				case 19:
					// Up and down skip empty slots; the setButton at the end updates the bar for
					// the new slot.
					missionIndex = setMissionIndex(missionIndex, false);
					break;
				case 20:
					missionIndex = setMissionIndex(missionIndex, true);
					break;
				case 21:
					if (buttonIndex > 0)
					{
						buttonIndex--;
						counter_button = 0;
					}
					break;
				case 22:
					if (buttonIndex < maxButton - 1)
					{
						buttonIndex++;
						counter_button = 0;
					}
					break;
				case 23:
					switch (maxButton)
					{
					// buttonIndex means 0 accept, 1 refresh, 2 back with three buttons, and 0
					// complete now, 1 give up, 2 refresh, 3 back with four.
					case 3:
						switch (buttonIndex)
						{
						case 0:
							if (mission[missionIndex] != null)
								TLData.saveMissionData[missionIndex][1] = 1;
							break;
						case 1:
							if (TLData.item[17] > 0)
								msg
								.setMsg(
										"刷新任务需要花费1个[任务刷新卷轴],立即刷新所有未接任务?现共有"
													+ TLData.item[17]
															+ "个",
															(byte) 2, (byte) 3);
							else
								msg.setMsg("刷新任务需要花费1个[任务刷新卷轴],是否购买?",
										(byte) 2, (byte) 4);
							msg.showMsg();
							break;
						case 2:
							isToMainCity = true;
							break;
						}
						break;
					case 4:
						switch (buttonIndex)
						{
						case 0:
							if (TLData.item[19] > 0)
								msg.setMsg(
										"立即完成任务需要花费1个[任务完成卷轴],立即完成任务["
														+ mission[missionIndex].getName()
														+ "]?现共有"
														+ TLData.item[19]
																+ "个",
																(byte) 2, (byte) 2);
							else
								msg
								.setMsg(
										"立即完成任务需要花费1个[任务完成卷轴],是否购买?",
														(byte) 2,
														(byte) 5);
							msg.showMsg();
							break;
						case 1:
							giveUpMission();
							break;
						case 2:
							if (TLData.item[17] > 0)
								msg.setMsg("刷新任务需要花费1个[任务刷新卷轴],立即刷新所有未接任务?现共有"
												+ TLData.item[17] + "个",
												(byte) 2, (byte) 3);
							else
								msg
								.setMsg("刷新任务需要花费1个[任务刷新卷轴],是否购买?",
										(byte) 2, (byte) 4);
							msg.showMsg();
							break;
						case 3:
							isToMainCity = true;
						}
						break;
					}
				}
			}
			// Runs after every non-tutorial key so maxButton follows accepts, give-ups and
			// selection changes.
			setButton();
		}
	}

	public void onTouch(int x,int y)
	{
		// Tutorial touches only advance the guide: step 8 moves to 9 with text 34, then step 9
		// closes it, marks teach[2] done and saves.
		if (TLData.teach[2] == 0)
		{
			if (MainCanvas.mc.frameTeach.isShow())
			{
				if (MainCanvas.mc.frameTeach.onTouch(x, y))
				{
					if (MainCanvas.mc.frameTeach.getStep() == 8)
					{
						MainCanvas.mc.frameTeach.setStep(9);
						MainCanvas.mc.frameTeach.setWordIndex(34);

					}
					else if (MainCanvas.mc.frameTeach.getStep() == 9)
					{
						MainCanvas.mc.frameTeach.closeDlg();
						MainCanvas.mc.frameTeach.setStep(0);
						TLData.teach[2] = 1;
						MainCanvas.saveData();
					}
				}
			}
		}
		else
		{
			if (msg.isShow())
			{
				switch (msg.getMsgType())
				{
				case 1:
					// Button 0 closes an info message; in a confirm dialog button 0 runs the same
					// events as the centre key, and button 1 cancels.
					if (msg.onTouch(0, x, y))
						msg.closeMsg();
					break;
				case 2:
					if (msg.onTouch(0, x, y))
					{
						if (msg.getMsgEvent() == 2)
							setMissionCompleteNow();
						else if (msg.getMsgEvent() == 3)
							refreshMission();
						else if (msg.getMsgEvent() == 4)
							MainCanvas.mc.gm.show(15);
						else if (msg.getMsgEvent() == 5)
							MainCanvas.mc.gm.show(17);
						msg.closeMsg();
					}
					else if (msg.onTouch(1, x, y))
						msg.closeMsg();
					break;
				}
			}
			else
			{
				if (!rb.isShow())
				{
					// Row i spans y from i*120+150 over the option image's height, matching
					// drawMission's packed rows.
					for (int i = 0; i < mission.length; i++)
					{
						if (x > 150
								&& x < bgBox.getImage_u()[19].getWidth() + 150
								&& y > i * 120 + 150
								&& y < i * 120 + 150 + bgBox.getImage_u()[19].getHeight())
							setMissionIndex(i);
					}
					// Touches below y 640 hit the bar with exclusive bounds, so a 200-wide button
					// gives columns 160 to 410, 410 to 660 and onward; unlike keys, a touch acts
					// at once.
					if (y > 640)
					{
						counter_button = 0;
						switch (maxButton)
						{
						case 3:
							if (x>160&&x<bgBox.getImage_u()[14].getWidth()+50+160)
							{
								buttonIndex = 0;
								if (mission[missionIndex] != null)
									TLData.saveMissionData[missionIndex][1] = 1;
								MainCanvas.mc.sound.start(0);
								break;
							}
							if (x>bgBox.getImage_u()[14].getWidth()+50+160&&x<(bgBox.getImage_u()[14].getWidth()+50)*2+160)
							{
								buttonIndex = 1;
								if (TLData.item[17] > 0)
									msg.setMsg("刷新任务需要花费1个[任务刷新卷轴],立即刷新所有未接任务?现共有"
											+ TLData.item[17] + "个",
											(byte) 2, (byte) 3);
								else
									msg.setMsg("刷新任务需要花费1个[任务刷新卷轴],是否购买?",
											(byte) 2, (byte) 4);
								msg.showMsg();
								MainCanvas.mc.sound.start(0);
								break;
							}
							if (x>(bgBox.getImage_u()[14].getWidth()+50)*3+160&&x<(bgBox.getImage_u()[14].getWidth()+50)*4+160)
							{
								buttonIndex = 2;
								isToMainCity = true;
								MainCanvas.mc.sound.start(0);
							}
							break;
						case 4:
							if (x>160&&x<bgBox.getImage_u()[14].getWidth()+50+160)
							{
								buttonIndex = 0;
								if (TLData.item[19] > 0)
									msg.setMsg(
											"立即完成任务需要花费1个[任务完成卷轴],立即完成任务["
															+ mission[missionIndex].getName()
															+ "]?现共有"
															+ TLData.item[19]
																	+ "个",
																	(byte) 2, (byte) 2);
								else
									msg
									.setMsg(
											"立即完成任务需要花费1个[任务完成卷轴],是否购买?",
															(byte) 2,
															(byte) 5);
								msg.showMsg();
								MainCanvas.mc.sound.start(0);
								break;
							}
							if (x>bgBox.getImage_u()[14].getWidth()+50+160&&x<(bgBox.getImage_u()[14].getWidth()+50)*2+160)
							{
								buttonIndex = 1;
								giveUpMission();
								MainCanvas.mc.sound.start(0);
								break;
							}
							if (x>(bgBox.getImage_u()[14].getWidth()+50)*2+160&&x<(bgBox.getImage_u()[14].getWidth()+50)*3+160)
							{
								buttonIndex = 2;
								if (TLData.item[17] > 0)
									msg.setMsg("刷新任务需要花费1个[任务刷新卷轴],立即刷新所有未接任务?现共有"
											+ TLData.item[17] + "个",
											(byte) 2, (byte) 3);
								else
									msg.setMsg("刷新任务需要花费1个[任务刷新卷轴],是否购买?",
											(byte) 2, (byte) 4);
								msg.showMsg();
								MainCanvas.mc.sound.start(0);
								break;
							}
							if (x>(bgBox.getImage_u()[14].getWidth()+50)*3+160&&x<(bgBox.getImage_u()[14].getWidth()+50)*4+160)
							{
								buttonIndex = 3;
								isToMainCity = true;
								MainCanvas.mc.sound.start(0);
							}
							break;
						}
						setButton();
					}
				}
				else
				{
					// The result box advances on its button 0 exactly as the keys make it advance.
					if (rb.onTouch(0, x, y))
					{
						switch (levelState)
						{
						case 0:
							if (upLevelHeroCount > 0)
							{
								levelState = 1;
								MainCanvas.mc.sound.start(2);
							}
							else
								rb.close();
							break;
						case 1:
							rb.close();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 刷新任务
	 */
	public void refreshMission()
	{
		// Rerolls every unaccepted slot, empty ones included, without touching the remainCount
		// quota; accepted slots keep their progress, and one item[17] is spent.
		for (int i = 0; i < TLData.saveMissionData.length; i++)
		{
			if (TLData.saveMissionData[i][1] == 0)
			{
				TLData.saveMissionData[i][0] = setMissionID();
				mission[i] = initMission(TLData.saveMissionData[i][0]);
			}
		}
		TLData.item[17]--;
	}

	/**
	 * 刷新单个任务
	 */
	public void refreshSingleMission(int index)
	{
		// Zeroing the whole row clears the ID, the flag and the count.
		for (int i = 0; i < TLData.saveMissionData[index].length; i++)
			TLData.saveMissionData[index][i] = 0;
		mission[index] = null;

		// With the quota used up, the slot stays empty and the selection moves to the first
		// remaining mission; if none remains, missionIndex is left as it was.
		if (TLData.remainCount[1] <= 0)
		{
			for (int i = 0; i < mission.length; i++)
			{
				if (mission[i] != null)
				{
					missionIndex = i;
					break;
				}
			}
		}
		else
		{
			TLData.saveMissionData[index][0] = setMissionID();
			mission[index] = initMission(TLData.saveMissionData[index][0]);
			TLData.remainCount[1]--;
		}
		setButton();
	}

	public void run()
	{
		// Back actions only set the flag; the screen switch happens here on the next tick.
		if (isToMainCity)
		{
			isToMainCity = false;
			MainCanvas.mc.process_set(MainCanvas.SCREEN_MAINCITY);
		}
		else
		{
			if (msg.isShow())
			{
			    // Pinning the counters at 12 hides the highlights under the dialog; the first fick
			    // afterwards wraps them to 0, so the highlights return lit.
			    counter_button = 12;
			    counter_mission = 12;
				msg.run();
			}
			else
			{
				fick();
				// Checked every frame, so missions finished through setCompleteValue or by
				// complete-now are paid out here.
				runCompleteMission();
			}
		}
	}

	/**
	 * 结果
	 */
	public void setCompleteResult()
	{
		upLevelHeroCount = 0;
		battleHeroCount = 0;
		levelState = 0;
		freeFaceImages();
		image_faceBG = ImageCreat.createImage("/gui/u_49.png");
		// Two passes: counting battle heroes sizes image_face and upLevel, then both are filled in
		// hero order, so index k is the k-th hero whose column 6 is positive.
		for (int i = 0; i < TLData.saveHeroData.length; i++)
		{
			if (TLData.saveHeroData[i][6] > 0)
				battleHeroCount++;
		}
		image_face = new Bitmap[battleHeroCount];
		upLevel = new int[battleHeroCount][2];
		for (int i = 0, index = 0; i < TLData.saveHeroData.length; i++)
		{
			if (TLData.saveHeroData[i][6] > 0)
			{
				// Face files use two-digit 1-based hero numbers, so row 0 loads t_01 and row 11
				// loads t_12.
				String string = i + 1 > 9 ? (i + 1) + "" : "0" + (i + 1);
				image_face[index++] = ImageCreat.createImage("/face_l/t_"
						+ string + "_1.png");
			}
		}
		for (int i = 0, index = 0; i < TLData.saveHeroData.length; i++)
		{
			if (TLData.saveHeroData[i][6] > 0)
			{
				// Column 7 receives the experience and column 0 holds the level; the level before
				// checkLevelUp is kept to work out the gain.
				TLData.saveHeroData[i][7] += getExp;
				int record = TLData.saveHeroData[i][0];
				Hero.checkLevelUp(i);
				upLevel[index][0] = i;
				if (TLData.saveHeroData[i][0] - record > 0)
				{
					upLevel[index][1] = TLData.saveHeroData[i][0] - record;
					upLevelHeroCount++;
				}
				else
					upLevel[index][1] = 0;
				index++;
			}
		}
		// The box opens on the reward page, since levelState was reset to 0 above.
		rb.setMessage(3, 0, "", 16777215);
		rb.show();
	}
}
