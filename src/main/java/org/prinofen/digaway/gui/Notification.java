package org.prinofen.digaway.gui;

import java.util.Iterator;

import org.prinofen.digaway.Lib;
import org.prinofen.digaway.world.World;

//game notifications (main, score and harm)
public class Notification {
	
	public String text; //notification text
	/**
	 * Counts down from lifetimeMax; resetting lifetime to lifetimeMax keeps a repeated
	 * notification on screen.
	 */
	public int lifetime;//lifetime in frames
	public int lifetimeMax;
	public int type; //notification type
	public int from; //notification purpose
	public int count;
	
	/**
	 * count starts at 0 so newScoreNotification can add the first amount to it.
	 */
	public Notification () {//empty notification
		this.count = 0;
	}
	
	
	public Notification(String text, int lifetime, int from, int type) {//count defaults to 1
		this(text, lifetime, from, type, 1);
	}
	
	public Notification(String text, int lifetime, int from, int type, int count) {
		this.text = text;
		this.lifetime = lifetime;
		this.lifetimeMax = lifetime;
		this.type = type;
		this.from = from;
		this.count = count;
	}

	public static void newNotification(int from, int type) {//new main notification
		newNotification(from, type, 0);
	}
	
	//check if notification exist
	//type - notification type
	//from - from where notificaiton need to shows
	//count - notification value
	public static Notification isNotifExist(int from, int type, int count) {
		// A match needs all three of type, from and count, so the same event with a different
		// count makes a separate entry.
		for (Notification notification : Hud.mainNotifications) {//check all notifications
			if (notification.type == type && notification.from == from && notification.count == count) {
				return notification;
			}
		}
		return null;
	}

	//new notification event
	public static void newNotification(int from, int type, int count) {
		// A duplicate gets its lifetime restored; only the daily progress text is rebuilt.
		Notification notifExist = isNotifExist(from, type, count);
		if (notifExist != null) {
			notifExist.lifetime = notifExist.lifetimeMax;
			if (from == 12 && type == 1) notifExist.text = "Daily quest progress " + World.getDailyQuestProgress() + "%";
		}
		if (notifExist == null) {
			String text = "";//notification text
			int lifetime = 30;//notification automatic destroy
			if (from == 0) {// Build 
				if (type == 0) {// build impossible
					// While "Build complete" (0,1,0) is showing, "Can't build" is suppressed.
					if (isNotifExist(0, 1, 0) != null) {//check if build complete notification exist
						return;//exist - not create notification
					}
					text = "Can't build";
				}
				if (type == 1) {//Build complete
					Notification notifExist1 = isNotifExist(0, 0, 0);
					if (notifExist1 != null) {//destroy Can't build notification
						// A lifetime of 0 retires the stale "Can't build" entry.
						notifExist1.lifetime = 0;
					}
					text = "Build complete";
				}
				if (type == 2) {//Not enough score
					text = "Not enough score";
				}
			} else if (from == 1) {//Level up
				text = "Level " + type;
				lifetime = 120;
			} else if (from == 2) {//Inventory item
				// type -1 means no space; any other type indexes the player's inventory and is cut
				// to 19 characters.
				text = type == -1?"Not enough space":Lib.stringTruncate(World.player0.inventory[type].name, 19);
				lifetime = 60;
			} else if (from == 3) {//Player state
				if (type == 0) {//new score nitification
					text = "New best score!";
				} else if (type == 1) {//death notification
					text = "You died";
				}
				lifetime = 60;
			} else if (from == 4) {//Item notification
				lifetime = 60;
				if (type == 0) {//item broken
					text = "Item is broken";
				} else if (type == 1) {//item can't be used (tp item)
					text = "No portal used";
					lifetime = 30;
				}
			} else if (from == 5) {//Shop notification
				lifetime = 60;
				if (type == 0) {//not enough coins
					text = "Not enough coins";
					lifetime = 30;
				} else if (type == 1) {//sold for (count)coins(s)
					text = "Sold for " + count + " coin" + (count != 1?"s":"");
				} else if (type == 2) {//repaired for (count)coins(s)
					text = "Repaired for " + count + " coin" + (count != 1?"s":"");
				} else if (type == 3) {//upgraded for (count)coins(s)
					text = "Upgraded for " + count + " coin" + (count != 1?"s":"");
				} else if (type == 4) {//made shaft for (count)coins(s)
					text = "Made shaft for " + count + " coin" + (count != 1?"s":"");
				} else if (type == 5) {//teleported for (count)coins(s)
					text = "Teleported for " + count + " coin" + (count != 1?"s":"");
				} else if (type == 6) {//built for (count)coins(s)
					text = "Built for " + count + " coin" + (count != 1?"s":"");
				} else if (type == 100) {
					text = "Store items unlocked";
					lifetime = 180;
				}
			} else if (from == 6) {//Not enough points
				if (type == 0) {//not enough points
					text = "Not enough points";
				}
			} else if (from == 7) {//Inventory notification
				lifetime = 60;
				if (type == 0) {//can't use
					text = "Can't use";
					lifetime = 30;
				} else if (type == 1) {//not enough coins
					text = "Not enough coins";
					lifetime = 30;
				} else if (type == 2) {//unlocked for (count)coins(s)
					text = "Unlocked for " + count + " coin" + (count != 1?"s":"");
					lifetime = 60;
				} else if (type == 3) {//can't use near camp
					text = "Can't use near camp";
					lifetime = 45;
				} else if (type == 100) {
					text = "Inventory unlock available";
					lifetime = 180;
				}
			} else if (from == 8) {//Revive active 
				if (type == 0) {//revived for (count)coins(s)
					text = "Revived for " + count + " coin" + (count != 1?"s":"");
				}
				lifetime = 60;
			} else if (from == 9) {//Bonus notifications
				if (type == 0) {//Bonus is not ready (available)
					text = "Bonus is not ready";
				}
				if (type == 1) {//You've got bonus
					text = "You've got a bonus!";
				}
				lifetime = 60;
			} else if (from == 10) {//Build not enough level 
				if (type == 0) {
					text = "Level " + count + " required";
				}
			} else if (from == 11) {//Totem notifications
				lifetime = 60;
				if (type == 0) {
					text = "Totem upgraded";
				} else if (type == 1) {
					text = "Totems upgrade unlocked";
					lifetime = 180;
				}
			} else if (from == 12) {//Quest 
				lifetime = 60;
				if (type == 0) {//quest complete
					text = "Quest complete";
					lifetime = 180;
				} else if (type == 1) {//daily
					// Progress is read now; a later duplicate rebuilds this text.
					text = "Daily quest progress " + World.getDailyQuestProgress() + "%";
					lifetime = 90;
				} else if (type == 2) {//miner
					text = "Miner quest progress " + count + " / 16";
					lifetime = 90;
				}
			} else if (from == 13) {//Achievement complete
				// type indexes World.achievements, and the level comes from the player, shown as a
				// Roman numeral.
				text = World.achievements[type].name + " " + Lib.getRomanNumber(World.player0.achievementLevel(type));
				lifetime = 180;
			} else if (from == 14) {//Build unlocked
				text = World.campBuilds[type].name + " unlocked";
				lifetime = 180;
			} else {
				// An unknown from still adds an entry, with empty text, for 60 frames.
				lifetime = 60;
			}
			// Unmatched types fall through with empty text and lifetime 30.
			Hud.mainNotifications.add(new Notification(text, lifetime, from, type, count));//create new notification 
		}
	}
	
	//score notification
	public static void newScoreNotification(int from, int type, int count) {
		Notification scoreNotification = null;
		// Entries match on from and type only, so repeated gains merge into one running total.
		for (Notification notification : Hud.scoreNotifications) {//check all notifications
			if (notification.from == from && notification.type == type) {
				scoreNotification = notification;
				break;
			}
		}
		if (scoreNotification == null) {//new event if not exist
			scoreNotification = new Notification();//new notification event
			Hud.scoreNotifications.add(scoreNotification);//add to scoreNotifications
			scoreNotification.from = from;
			scoreNotification.type = type;
		}
		// Example: mining the same mineral for 5 and then 3 shows one entry with 8 score.
		scoreNotification.count += count;//add to event count
		// Each gain restores a 120-frame lifetime; quest coins then stretch it to 300.
		scoreNotification.lifetime = 120;
		String text = "";
		if (from == 0) {//mining
			if (type >= 0 && type <= 15) {//mine minerals (compare quest progress)
				boolean questProgress = !World.worldQuestIsComplete && type == World.worldQuestMineral;
				// The quest counter appears only while the world quest is incomplete and the
				// mineral is the quest mineral.
				text = World.minerals[type].name + " " + (questProgress?"(" + World.player0.minedMinerals[type] + "/" + World.worldQuestAmount + ") ":"") + scoreNotification.count + " score";
			} else if (type == -1) {//build cost
				text = "Build -" + scoreNotification.count + " score";
			}
		} else if (from == 1) {//coins
			if (type == 0) {//get coin
				// Plural uses count > 1 here, while main notifications use count != 1.
				text = "" + scoreNotification.count + " coin" + (scoreNotification.count > 1?"s":"");
			} else if (type == 1) {
				text = "Treasure " + scoreNotification.count + " coin" + (scoreNotification.count > 1?"s":"");
			} else if (type == 2) {
				text = "Earn " + scoreNotification.count + " coin" + (scoreNotification.count > 1?"s":"");
			} else if (type == 3) {
				text = "Quest " + scoreNotification.count + " coin" + (scoreNotification.count > 1?"s":"");
				scoreNotification.lifetime = 300;
			}
		}
		scoreNotification.text = text;
	}
	
	public static void newHarmNotification(int from, int type) {//inner notification
		// The lifetime depends on severity: type 0 gets 60, type 1 gets 90, and others get 120.
		// Health from 10 can override it.
		int lifetime = 90;
		if (type == 0) {
			lifetime = 60;
		} else if (type == 1) {
			lifetime = 90;
		} else lifetime = 120;
		boolean isFinded = false;
		for (Notification notification : Hud.harmNotifications) {//check all notifications
			if (notification.type == type && notification.from == from) {
				isFinded = true;
				// A repeat refreshes the existing entry with its own stored maximum, not the newly
				// computed lifetime.
				notification.lifetime = notification.lifetimeMax;
				break;
			}
		}
		if (!isFinded) {//new event if not exist
			String text = "";
			if (from == 0) {//toxins
				if (type == 0) {
					text = "Minor toxin exposure";
				}
				if (type == 1) {
					text = "Moderate toxin exposure";
				}
				if (type == 2) {
					text = "Dangerous toxin exposure";
				}
			} else if (from == 1) {//bleeding
				if (type == 0) {
					text = "Minor bleeding";
				}
				if (type == 1) {
					text = "Moderate bleeding";
				}
				if (type == 2) {
					text = "Heavy bleeding";
				}
			} else if (from == 2) {//poisoning
				if (type == 0) {
					text = "Minor poisoning";
				}
				if (type == 1) {
					text = "Moderate poisoning";
				}
				if (type == 2) {
					text = "Dangerous poisoning";
				}
			} else if (from == 10) {//health
				lifetime = 90;
				if (type == 0) {
					text = "Health restored";
				}
				if (type == 1) {
					text = "Toxins reduced";
				}
				if (type == 2) {
					text = "Bleeding reduced";
				}
				if (type == 10) {
					text = "Healing";
					// Healing is short so a continuous heal keeps refreshing it without lingering.
					lifetime = 15;
				}
			}
			Hud.harmNotifications.add(new Notification(text, lifetime, from, type));//create new notification 
		}
	}
}
