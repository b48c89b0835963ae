/*
 * Turns each frame's touch and key state into HUD and game actions. updateControls first refreshes
 * the shared touch slots in Inputs, then runs a single screen branch chosen from the Hud flags:
 * menu, profile, achievements or quests, drop screen, or in-game. Inside that branch every visible
 * button goes through updateButton before its isClicked is read, because updateButton is what
 * marks a button as held or clicked. After the branch it applies ad rewards, keeps the inventory,
 * build and menu toggles exclusive, ties the inventory's open state to the pause flag, turns the
 * two touch slots into steering or panel scrolling, and clears the slots once both touches are up.
 * All state is shared through static fields of Hud, World, Inputs and this class.
 */
package org.prinofen.digaway;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector3;

import org.prinofen.digaway.entitys.Entity;
import org.prinofen.digaway.entitys.Objecte;
import org.prinofen.digaway.entitys.Player;
import org.prinofen.digaway.gui.Button;
import org.prinofen.digaway.gui.Hud;
import org.prinofen.digaway.gui.Notification;
import org.prinofen.digaway.items.Item;
import org.prinofen.digaway.items.Usable;
import org.prinofen.digaway.items.Wearable;
import org.prinofen.digaway.render.Render;
import org.prinofen.digaway.world.Banner;
import org.prinofen.digaway.world.Teleport;
import org.prinofen.digaway.world.World;

public class Controls {

	/**
	 * Index of the touch slot (0 or 1) steering the player this frame, or -1 when none. It is
	 * reset at the start of every update, and the keyboard steering at the end only applies while
	 * it is still -1.
	 */
	public static int touchCircleInput;
	/**
	 * Installed by initializeControls; the static Inputs.multiInputs slots it fills are what
	 * updateButton, slider and the steering code read.
	 */
	public static final Inputs inputProcessor = new Inputs();
	/**
	 * Drag length of touch slot 0 added up while a panel is open. Above 100, isScrolling turns
	 * true and updateButton stops registering presses, so a scroll gesture cannot also click a
	 * button. It returns to zero when both touches are released.
	 */
	public static float scrolling = 0f;

	public static void initializeControls() {
		// Must run before the first updateControls, or no touch events reach the Inputs slots.
		Gdx.input.setInputProcessor(inputProcessor);
	}

	public static void updateControls() {

		// Refreshes the touch slots before any button reads them this frame.
		Inputs.inputsUpdate();

		// Steering below claims a slot only while this is still -1, so at most one touch steers
		// per frame.
		touchCircleInput = -1;

		// Exactly one branch runs per frame, checked in this order: menu, profile, achievements or
		// quests, drop screen, then in-game controls.
		if (Hud.isMenuActive) {
			// menu updates
			if (Hud.isRateGameActive || Hud.isInfoActive || Hud.isBonusActive) {
				// Use opens the rating flow and sets isRatedComplete, so menu button 7 opens the
				// store link from then on instead of this dialog.
				if (Hud.isRateGameActive) {
					// updates
					updateButton(Hud.useButton);
					if (Hud.useButton.isClicked()) {
						Digaway.googleServices.openRateDialog();
						World.isRatedComplete = true;
						Hud.isRateGameActive = false;
					}
					// Drop and close both dismiss the dialog without marking the game as rated.
					updateButton(Hud.dropButton);
					updateButton(Hud.closeButton);
					if (Hud.closeButton.isClicked() || Hud.dropButton.isClicked()) {
						Hud.isRateGameActive = false;
					}
				} else if (Hud.isInfoActive || Hud.isBonusActive) {
					if (Hud.isBonusActive) {
						// Bonuses 0 to 2 are granted right here. Bonus 3 plays a rewarded ad, and
						// the bonus is granted later by the reward block at the end of this
						// method, provided isBonusActive is still true then. Bonuses that are not
						// available are never polled, so they cannot be clicked.
						for (int i = 0; i < 4; i++) {
							if (World.player0.isBonusAvailable(i)) {
								updateButton(Hud.bonusButtons[i]);
								if (Hud.bonusButtons[i].isClicked()) {
									if (World.player0.isBonusReady(i)) {
										if (i < 3) {
											World.player0.giveBonus(i);
										} else if (i == 3) {
											Digaway.googleServices.adsRewardedShow();
										}
									} else {
										// Clicked but not ready: a notification is shown and
										// nothing is granted.
										Notification.newNotification(9, 0);
									}
								}
							}
						}
					}
					updateButton(Hud.closeButton);
					if (Hud.closeButton.isClicked()) {
						Hud.isInfoActive = false;
						Hud.isBonusActive = false;
					}
				}
			} else {
				// scoreScreen -1 is the normal menu. 0 is the end-of-run screen with revive and
				// close. 1 follows close and offers only restart.
				if (Hud.scoreScreen == -1) {
					for (int i = 0; i < 9; i++) {
						updateButton(Hud.menuButtons[i]);
						if (Hud.menuButtons[i].isClicked()) {
							if (i == 0){
								Hud.isMenuActive = false;
								World.isPause = false;
								if (Hud.hintContinue) {
									Hud.hintContinue = false;
								}
							} else if (i == 1) {
								// A run with any score is ended and stays paused. With a score of
								// zero a new game starts at once and the menu closes.
								if (Hud.scoreScreen != 1 && World.player0.scoreTotal > 0) {
									// do endgame
									World.doEndGame();
									World.isPause = true;
								} else {
									// do newgame
									Digaway.doNewGame();
									Hud.isMenuActive = false;
								}
							} else if (i == 2) {
								Hud.isMenuActive = false;
								Hud.isAchievementsActive = true;
								Hud.profileOffset = 0;
							} else if (i == 3) {
								Hud.isMenuActive = false;
								Hud.isQuestsActive = true;
								Hud.profileOffset = 0;
							} else if (i == 4) {
								Hud.isBonusActive = true;
							} else if (i == 5) {
								MyAudio.isSoundEnabled = !MyAudio.isSoundEnabled;
							} else if (i == 6) {
								Hud.isInfoActive = true;
							} else if (i == 7) {
								// Before the game has been rated, this opens the in-game rate
								// dialog; afterwards it opens the store link.
								if (World.isRatedComplete) {
									Digaway.googleServices.openStoreLink();
								} else {
									Hud.isRateGameActive = true;
								}
							} else if (i == 8) {
								Digaway.googleServices.openDiscord();
							}
						}
					}
					updateButton(Hud.profile);
					if (Hud.profile.isClicked()) {
						Hud.isMenuActive = false;
						Hud.isProfileActive = true;
						Hud.profileOffset = 0;
					}
				}
				// The end screen reuses menuButtons[0] as revive and menuButtons[1] as close or
				// restart.
				if (Hud.scoreScreen == 0) {
					// endgame screen
					updateButton(Hud.menuButtons[0]);
					if (Hud.menuButtons[0].isClicked()) {
						// do revive
						if(World.player0.coins >= World.player0.getReviveCost()) {
							World.player0.revive(false);
							Hud.isMenuActive = false;
						} else {
							Notification.newNotification(5, 0);
						}
					}
					updateButton(Hud.menuButtons[1]);
					if (Hud.menuButtons[1].isClicked()) {
						// close screen, ready for restart
						World.doEndGame();
						// Moves to the restart-only state, where the next click on button 1 starts
						// a new game.
						Hud.scoreScreen = 1;
					}
					// Offers the ad button. On payout, the reward block revives the player if they
					// are still dead and scoreScreen is still 0.
					updateRewarded();
				} else if (Hud.scoreScreen == 1) {
					// restart
					updateButton(Hud.menuButtons[1]);
					if (Hud.menuButtons[1].isClicked()) {
						// do newgame
						Digaway.doNewGame();
						Hud.isMenuActive = false;
					}
				}
			}
		} else if (Hud.isProfileActive) {
			// profile updates

			// cierra el consejo 2 al abrir el perfil
			if (Hud.tipActive == 2) {
				// Tip 2 is dismissed as soon as the profile opens.
				Hud.tipActive = -1;
			}

			// mejoras
			if (Hud.isProfileUpgradeActive == -1) {
				// Once every upgrade is maxed and gamePlus is below PLAYER_GAMEPLUSMAX, the new
				// game plus button replaces the upgrade list.
				if (World.player0.isFullyUpgraded() && World.player0.gamePlus < Player.PLAYER_GAMEPLUSMAX) {
					// boton restart y new game plus
					updateButton(Hud.newgameplusButton);
					if (Hud.newgameplusButton.isClicked()) {
						// Two-click confirmation. The first click only sets newGamePlusSure; the
						// second starts game plus, closes the menu and profile, and unpauses.
						if (!Hud.newGamePlusSure){
							Hud.newGamePlusSure = true;
						} else {
							Hud.isMenuActive = false;
							Hud.isProfileActive = false;
							World.isPause = false;
							World.player0.startGamePlus();
						}
					}
				} else {
					// seleccion de mejoras
					for (int i = 0; i < Hud.upgradeButtons.length; i++) {
						updateButton(Hud.upgradeButtons[i]);
						if (Hud.upgradeButtons[i].isClicked()) {
							Hud.isProfileUpgradeActive = i;
							if (Render.isPortrait()) {
								// In portrait, opening an upgrade also sets the profile scroll
								// offset to 25.
								Hud.profileOffset = 25;
							}
						}
					}
				}
				// personalización
				for (int i = 0; i < Hud.customizeButtons.length; i++) {
					updateButton(Hud.customizeButtons[i]);
					if (i < 4 && Hud.customizeButtons[i].isClicked()) {
						Hud.profileCustomizeActive = i;
					}
					if (Hud.customizeButtons[4].isClicked()) {
						// Steps forward with wraparound. With customizeNum 3 the value goes 0→1→2,
						// and at 2 it adds -3+1 = -2, back to 0.
						World.player0.customize[Hud.profileCustomizeActive] += (World.player0.customize[Hud.profileCustomizeActive] < World.player0.customizeNum(Hud.profileCustomizeActive) - 1) ? 1 : (-World.player0.customizeNum(Hud.profileCustomizeActive) + 1);
					}
					if (Hud.customizeButtons[5].isClicked()) {
						// Steps back with wraparound. With customizeNum 3, a value of 0 adds 2 to
						// become 2, then goes 2→1→0.
						World.player0.customize[Hud.profileCustomizeActive] += (World.player0.customize[Hud.profileCustomizeActive] <= 0) ? World.player0.customizeNum(Hud.profileCustomizeActive) - 1 : -1;
					}
					// Copies the customize values into body so the preview reflects the change.
					World.player0.body.set(World.player0.customize);
				}
			} else {
				updateButton(Hud.closeButton);
				if (Hud.closeButton.isClicked()) {
					Hud.isProfileUpgradeActive = -1;
				}
				// The upgrade button appears only while the level is below UPGRADE_MAX_LEVEL. The
				// panel closes only when upgrade returns true, so a failed purchase leaves it
				// open.
				if (Hud.isProfileUpgradeActive >= 0 && World.player0.upgradeLevels[Hud.isProfileUpgradeActive] < Player.UPGRADE_MAX_LEVEL) {
					// boton upgrade
					updateButton(Hud.useButton);
					if (Hud.useButton.isClicked()) {
						if (World.player0.upgrade(Hud.isProfileUpgradeActive)) {
							Hud.isProfileUpgradeActive = -1;
						}
					}
				}
			}
			updateButton(Hud.backButton);
			if (Hud.backButton.isClicked()) {
				Hud.isProfileActive = false;
				Hud.isMenuActive = true;
				// Leaving also resets the upgrade selection, so the profile reopens on the list.
				Hud.isProfileUpgradeActive = -1;
			}
		} else if (Hud.isAchievementsActive || Hud.isQuestsActive) {
			// logros y misiones
			updateButton(Hud.backButton);
			if (Hud.backButton.isClicked()) {
				Hud.isAchievementsActive = false;
				Hud.isQuestsActive = false;
				Hud.isMenuActive = true;
			}
		} else if (Hud.isDropActive) {
			// droped player
			updateButton(Hud.useButton);
			if (Hud.useButton.isClicked()) {
				Hud.dropFinish();
			}
		} else {
			// in game buttons
			for (Button b : Hud.mainButtons) {
				updateButton(b);
			}

			// Opening the menu turns off the inventory toggle. The inventory sync block later in
			// this frame then closes the inventory and clears its selections.
			if (Hud.menu.isClicked()) {
				Hud.inventoryButton.isActivated = false;
				Hud.buildActionButton.isActivated = false;
				Hud.isMenuActive = true;
				World.isPause = true;
			}

			// Quick-use buttons show only with the inventory closed, and each needs its slot set
			// and holding an item. The health button needs health more than 4 below max: with max
			// 100, health 95 shows it and 96 does not. The others need toxicity or poison above
			// 25, or bleed above 25.
			if (!Hud.isInventoryActive) {

				// botones consumibles
				if (World.player0.health < World.player0.healthMaxCurrent - 4 && World.player0.usableHealth != -1 && World.player0.inventory[World.player0.usableHealth] != null) {
					updateButton(Hud.usableButtons[0]);
					// isUsable is checked before the cast to Usable.
					if (Hud.usableButtons[0].isClicked() && World.player0.inventory[World.player0.usableHealth].isUsable) {
						((Usable) World.player0.inventory[World.player0.usableHealth]).use();
					}
				}
				if (((World.player0.toxicity > 25) || (World.player0.poison > 25)) && World.player0.usableToxic != -1 && World.player0.inventory[World.player0.usableToxic] != null) {
					updateButton(Hud.usableButtons[1]);
					if (Hud.usableButtons[1].isClicked() && World.player0.inventory[World.player0.usableToxic].isUsable) {
						((Usable) World.player0.inventory[World.player0.usableToxic]).use();
					}
				}
				if (World.player0.bleed > 25 && World.player0.usableBleed != -1 && World.player0.inventory[World.player0.usableBleed] != null) {
					updateButton(Hud.usableButtons[2]);
					if (Hud.usableButtons[2].isClicked() && World.player0.inventory[World.player0.usableBleed].isUsable) {
						((Usable) World.player0.inventory[World.player0.usableBleed]).use();
					}
				}
			}

			// consejos
			if (Hud.tipActive != -1) {
				// The close button is only polled while a tip is showing.
				updateButton(Hud.closeButton);
				if (Hud.closeButton.isClicked()) {
					Hud.tipActive = -1;
				}
			}

			// campamento
			if (Hud.buildSelectButton.isActivated) {
				// Picking a build closes the selector, stores the chosen index and refreshes the
				// build buttons.
				if (Hud.hintBuild) {
					Hud.hintBuild = false;
				}
				for (int i = 0; i < World.builds.length; i++) {
					updateButton(Hud.buildButtons[i]);
					if (Hud.buildButtons[i].isClicked()) {
						Hud.buildSelectButton.isActivated = false;
						World.player0.activeBuildNum = i;
						Hud.updateBuildsButtons();
					}
				}
			}

			// interactuar, inventario y almacen
			Entity nearby = World.player0.nearbyInteraction;

			if (Hud.isInventoryActive) {

				// avisos inventario y tienda
				if (World.player0.level < 5 && World.player0.gamePlus == 0) {
					Hud.hintInventoryClose = true;
				}
				if (Hud.hintInventory) {
					Hud.hintInventory = false;
				}
				if (Hud.hintStore) {
					Hud.hintStore = false;
				}

				// reinicia
				if (Render.isPortrait() && ! World.player0.isInteractionWithWindow()) {
					if (Hud.inventoryOffset != 0) {
						Hud.inventoryOffset = 0;
					}
				}

				// ventana abierta inventario o interaccion
				if ((Hud.inventoryItemActive == -1) && ((Hud.interactionItemActive == -1) || (nearby == null) || ((!nearby.isTrader) && (!nearby.isStorage && !nearby.isShafter && !nearby.isPlate))) ) {
					// selecciona item inventario
					for (int i = 0; i < Hud.itemsButtons.length; i++) {
						updateButton(Hud.itemsButtons[i]);
						// A slot can be selected when it holds an item or lies at or beyond the
						// unlocked slot count. Selecting a locked slot opens the unlock view.
						if (Hud.itemsButtons[i].isClicked() && (World.player0.inventory[i] != null || World.player0.inventorySlots() <= i)) {
							Hud.inventoryItemActive = i;
							if (Render.isPortrait()) {
								int x = 0;
								if (World.player0.isInteractionWithWindow()) {
									// In portrait, with an interaction window open, the inventory
									// is scrolled by both panel widths plus 65 minus the screen
									// width. Example: widths 400 and 300 on a 600-wide screen give
									// 165.
									x = Hud.inventoryBackground.getRegionWidth() + Hud.interactionBackground.getRegionWidth() + 15 + 50 - Render.screenHud.x;
								}
								Hud.inventoryOffset = x;
							}
						}
					}
					// selecciona item interaccion
					if (World.player0.isInteractionWithWindow()) {
						if (nearby.isStorage) {
							for (int i = 0; i < Hud.storageButtons.length; i++) {
								updateButton(Hud.storageButtons[i]);
								// Storage slots follow the same rule: a slot is selectable if it
								// holds an item or is a locked slot.
								if (Hud.storageButtons[i].isClicked() && (World.player0.storage[i] != null || World.player0.inventorySlots(true) <= i)) {
									Hud.interactionItemActive = i;
								}
							}
						} else if (nearby.isAnvil || nearby.isTable) {
							// reparar en yunque o mejorar en mesa
							if (Hud.interactionItemActive > -1) {
								updateButton(Hud.interactButton);
								if (Hud.interactButton.isClicked()) {
									Item item = World.player0.inventory[Hud.interactionItemActive];
									if (item.isWearable && (nearby.isAnvil && ((Wearable)item).repair() || nearby.isTable && ((Wearable)item).upgrade())) {
										World.player0.dropItem(item);
										World.player0.inventoryRemove(item, false);
										Hud.interactionItemActive = -1;
										Hud.inventoryButton.isActivated = false;
									}
								}
								updateRewarded();
							}
						} else if (nearby.isTrader) {
							// tienda
							for (int i = 0; i < Hud.storeButtons.length; i++) {
								// Locked store slots are never polled, so they cannot be clicked.
								if (!World.player0.isStoreSlotLocked(i)) {
									updateButton(Hud.storeButtons[i]);
								}
								if (Hud.storeButtons[i].isClicked() && World.player0.getStoreItem(i) != null) {
									Hud.interactionItemActive = i;
									if (Render.isPortrait()) {
										Hud.inventoryOffset = 0;
									}
								}
							}
						} else if (nearby.isShafter) {
							// encargar pozo
							for (int i = 0; i < 3; i++) {
								updateButton(Hud.storeButtons[i]);
								if (Hud.storeButtons[i].isClicked()) {
									int price = World.shafts[i].getShaftPrice();
									if (World.player0.coins >= price) {
										World.player0.coins -= price;
										World.campShafterMake = (World.shafts[i].lenght);
										World.campShafter.inHands = new Wearable(12, i);
										World.campShafter.position.x = 16384f;
										Notification.newNotification(5, 4, price);
										Hud.inventoryButton.isActivated = false;
										Digaway.logEvent("Make " + World.shafts[i].name);
									} else {
										Notification.newNotification(5, 0);
									}
								}
							}
							updateRewarded();
						} else if (nearby.isPortal || nearby.isSmallPortal) {
							// A portal lists three teleports and a small portal only the first.
							// Entries whose name compares unequal to "" are the ones shown. Coins
							// are taken only when useTeleport returns true.
							for (int i = 0; i < (nearby.isPortal ? 3 : 1); i++) {
								boolean isActive = (World.teleports[i].name != "");
								if (isActive) {
									updateButton(Hud.storeButtons[i]);
									if (Hud.storeButtons[i].isClicked()) {
										int price = World.teleports[i].getTeleportPrice();
										if (World.player0.coins >= price) {
											if (Teleport.useTeleport(i)) {
												World.player0.coins -= price;
												Notification.newNotification(5, 5, price);
												inventoryHide();
												Digaway.logEvent("Teleport " + World.teleports[i].name);
											}
										} else {
											Notification.newNotification(5, 0);
										}
									}
									// Only teleport 1 offers an ad. The reward block then
									// teleports to index 1 for free, but only when the nearby
									// object is a full portal.
									if (i == 1) {
										updateRewarded();
									}
								}
							}
						} else if (nearby.isPlate) {
							updateButton(Hud.interactButton);
							if (Hud.interactButton.isClicked()) {
								// The inventory closes only when campBuild returns true.
								if (World.player0.campBuild()) {
									Hud.inventoryButton.isActivated = false;
								}
							}
						} else if (nearby.isBanner && Banner.canUpgradeBanner()) {
							updateButton(Hud.interactButton);
							if (Hud.interactButton.isClicked()) {
								Banner.upgradeBanner();
								Hud.interactionItemActive = -1;
								Hud.inventoryButton.isActivated = false;
							}
						}
					}
				} else {
					// item de inventario seleccionado
					updateButton(Hud.closeButton);
					if (Hud.closeButton.isClicked()) {
						Hud.inventoryItemActive = -1;
						Hud.interactionItemActive = -1;
					}
					if (Hud.inventoryItemActive >= 0) {
						Item item = World.player0.inventory[Hud.inventoryItemActive];
						if (item != null) {
							// The use button is only polled for items that can be used or worn.
							if (item.isUsable || item.isWearable) {
								updateButton(Hud.useButton);
							}
							// usar o equipar item seleccionado
							if (Hud.useButton.isClicked()) {
								// Equipping toggles: choosing the item already in its slot sets
								// that slot to null. isWeapon decides whether a tool goes to the
								// weapon slot or the tool slot.
								if (item.isWearable) {
									Wearable itemW = (Wearable) item;
									if (itemW.isTool && !itemW.isWeapon) {
										World.player0.currentTool = World.player0.currentTool == itemW ? null : itemW;
									} else if (itemW.isTool && itemW.isWeapon) {
										World.player0.currentWeapon = World.player0.currentWeapon == itemW ? null : itemW;
									} else if (itemW.isArmour) {
										World.player0.currentArmour = World.player0.currentArmour == itemW ? null : itemW;
									} else if (itemW.isBoots) {
										World.player0.currentBoots = World.player0.currentBoots == itemW ? null : itemW;
									}
									Hud.inventoryButton.isActivated = false;
								}
								if (item.isUsable) {
									Usable itemU = (Usable) item;
									// Usables with type1 of 10 or more keep the inventory open,
									// set showHealthHarm to 45 and clear the selection. Lower
									// types close the inventory, but only when use succeeds.
									if (itemU.type1 >= 10 && itemU.use()) {
										Hud.showHealthHarm = 45;
										Hud.inventoryItemActive = -1;
									} else if (itemU.type1 < 10 && itemU.use()) {
										Hud.inventoryButton.isActivated = false;
									}
								}
								// The profile is saved after every use click, whatever the
								// outcome.
								Gamedata.saveProfile();
							}
							// tirar un item al mapa
							updateButton(Hud.dropButton);
							if (Hud.dropButton.isClicked()) {
								World.player0.dropItem(item);
								World.player0.inventoryRemove(item, false);
								Hud.inventoryItemActive = -1;
								Hud.inventoryButton.isActivated = false;
							}
							// mover un item a otro lado
							if (World.player0.isInteractionWithWindow()) {
								if ((item != null) && (nearby.isStorage)) {
									updateButton(Hud.interactButton);
									if (Hud.interactButton.isClicked()) {
										// The item is removed from the inventory only after it has
										// been added, so a full storage leaves it where it is.
										if (World.player0.inventoryAdd(World.player0.inventory[Hud.inventoryItemActive], true)) {
											World.player0.inventoryRemove(World.player0.inventory[Hud.inventoryItemActive], false);
											Hud.inventoryItemActive = -1;
										}
									}
								} else if ((item != null) && (item.isWearable && (nearby.isAnvil && (((Wearable)item).getDurabilityPercent() < 100) || (nearby.isTable && !((Wearable)item).isUpgraded)))) {
									updateButton(Hud.interactButton);
									if (Hud.interactButton.isClicked()) {
										Hud.interactionItemActive = Hud.inventoryItemActive;
										Hud.inventoryItemActive = -1;
									}
								} else if((nearby.isTrader) && (Hud.inventoryItemActive != -1) && (item != null) && item.sellPrice >= 0) {
										updateButton(Hud.interactButton);
										if (Hud.interactButton.isClicked()) {
											World.player0.inventorySell(item);
											Hud.inventoryItemActive = -1;
										}
								} else if(nearby.isBanner && (Hud.inventoryItemActive != -1) && (item != null) && Banner.canUseItemInBanner(item)) {
										updateButton(Hud.interactButton);
										// The item is handed to the banner only when
										// haveUpgradeBannerLevel(true) holds at the moment of the
										// click.
										if(Hud.interactButton.isClicked() && Banner.haveUpgradeBannerLevel(true)) {
											Hud.interactionItemActive = Hud.inventoryItemActive;
											Hud.inventoryItemActive = -1;
										}
								}	

							}
						} else {
							// slot vacio
							updateButton(Hud.useButton);
							if (Hud.useButton.isClicked()) {
								if (World.player0.unlockSlot(false)) {
									Hud.inventoryItemActive = -1;
								}
							}
							if ((World.player0.inventorySlots() < World.player0.inventory.length - 4) && World.player0.canUnlockSlot(false)) {
								updateRewarded();
							}
						}
					}
					if (World.player0.isInteractionAvailable() && (Hud.interactionItemActive >= 0)) {
						if (nearby.isStorage) {
							// An index at or past the unlocked storage count is a locked storage
							// slot, handled like a locked inventory slot with the storage flag.
							if (World.player0.inventorySlots(true) <= Hud.interactionItemActive) {
								// slot de almacen vacio
								updateButton(Hud.useButton);
								if (Hud.useButton.isClicked()) {
									if (World.player0.unlockSlot(true)) {
										Hud.interactionItemActive = -1;
									}
								}
								if ((World.player0.inventorySlots(true) < World.player0.storage.length - 4) && World.player0.canUnlockSlot(true)) {
									updateRewarded();
								}
							} else {
								updateButton(Hud.interactButton);
								if (Hud.interactButton.isClicked()) {
									// The item is moved from storage to the inventory, and removed
									// from storage only if the add succeeds.
									if (World.player0.inventoryAdd(World.player0.storage[Hud.interactionItemActive], false, false)) {
										World.player0.inventoryRemove(World.player0.storage[Hud.interactionItemActive], true);
										Hud.interactionItemActive = -1;
									}
								}
							}
						} else if (nearby.isTrader) {
							// comprar item seleccionado
							updateButton(Hud.useButton);
							if (Hud.useButton.isClicked()) {
								// The selection clears only when buyStoreItem returns true.
								if (World.player0.buyStoreItem(Hud.interactionItemActive)) {
									Hud.interactionItemActive = -1;
								}
							}
						}
					}
				}
			}

			// Chests and minecarts act straight from the key button, without opening the
			// inventory.
			if (World.player0.isInteractionAvailable() && (nearby.isChest || nearby.isMinecart)) {
				if (nearby.isChest) {
					int type = ((Objecte) nearby).par2;
					// llaves
					if ((World.player0.needKeys(type) == 0)) {
						updateButton(Hud.useKeyButton);
						if (Hud.useKeyButton.isClicked()) {
							// abrir cofre
							World.player0.useKeys(type);
							World.player0.openCrateChest(type);
							World.player0.nearbyInteraction.destroy();
							World.player0.inventoryUpdate();
							World.player0.addAchieved(10, 1);
							Gamedata.saveProfile();
						}
					} else {
						// sin llaves
						updateRewarded();
					}
				} else if (nearby.isMinecart) {
					// minecart
					updateButton(Hud.useKeyButton);
					if (Hud.useKeyButton.isClicked()) {
						// Toggles riding. Getting in places the player 2 units right of the cart.
						if (World.player0.isInUsable()) {
							World.player0.inUsable = null;
						} else {
							World.player0.inUsable = (Objecte) World.player0.nearbyInteraction;
							World.player0.position.set(World.player0.inUsable.position.x + 2, World.player0.inUsable.position.y);
						}
					}
				}
			} else if (!Hud.inventoryButton.isActivated && World.player0.isInteractionAvailable() && !Hud.buildSelectButton.isActivated) {
				updateButton(Hud.useKeyButton);
				if (Hud.useKeyButton.isClicked()) {
					Hud.inventoryButton.isActivated = true;
				}
			}

		}

		// recompensa de anuncio
		if (World.player0.getReward) {
			World.player0.getReward = false;
			if (Hud.isBonusActive) {
				World.player0.giveBonus(3);
			} else if ((Hud.inventoryItemActive >= 0) && World.player0.canUnlockSlot(false) && World.player0.inventory[Hud.inventoryItemActive] == null) {
				World.player0.unlockSlot(false, true);
				Hud.inventoryItemActive = -1;
			} else if (World.player0.nearbyInteraction != null) {
				if (World.player0.nearbyInteraction.isAnvil || World.player0.nearbyInteraction.isTable) {
					Item item = World.player0.inventory[Hud.interactionItemActive];
					if (item.isWearable && (World.player0.nearbyInteraction.isAnvil && ((Wearable)item).repair(true) || World.player0.nearbyInteraction.isTable && ((Wearable)item).upgrade(true))) {
						World.player0.dropItem(item);
						World.player0.inventoryRemove(item, false);
						Hud.interactionItemActive = -1;
						Hud.inventoryButton.isActivated = false;
					}
				} else if (World.player0.nearbyInteraction.isShafter) {
					// The free shaft is type 1 below level 20 and type 2 from level 20 on.
					int tipe = (World.player0.level < 20) ? 1 : 2;
					World.campShafterMake = (World.shafts[tipe].lenght);
					World.campShafter.inHands = new Wearable(12, tipe);
					World.campShafter.position.x = 16384f;
					Notification.newNotification(5, 4, 0);
					Hud.inventoryButton.isActivated = false;
					Digaway.logEvent("Make " + World.shafts[tipe].name);
				} else if (World.player0.nearbyInteraction.isPortal) {
					// The free teleport always goes to index 1, and the notification shows a price
					// of 0.
					Teleport.useTeleport(1);
					Notification.newNotification(5, 5, 0);
					inventoryHide();
					Digaway.logEvent("Teleport " + World.teleports[1].name);
				} else if (World.player0.nearbyInteraction.isChest) {
					World.player0.openCrateChest(((Objecte) World.player0.nearbyInteraction).par2);
					World.player0.nearbyInteraction.destroy();
					World.player0.inventoryUpdate();
					World.player0.addAchieved(10, 1);
				} else if ((World.player0.nearbyInteraction.isStorage) && Hud.interactionItemActive >= 0) {
					if (World.player0.canUnlockSlot(true) && World.player0.inventorySlots(true) <= Hud.interactionItemActive) {
						World.player0.unlockSlot(true, true);
						Hud.interactionItemActive = -1;
					}
				}
			}
			// Checked after the reward chosen above: a player still dead on the end screen is
			// revived through the ad path.
			if (!World.player0.isAlive() && Hud.scoreScreen == 0) {
				// do revive
				World.player0.revive(true);
				Hud.isMenuActive = false;
			}
		}

		// cierra inventario o interaccion apretando otro boton
		if (Hud.inventoryButton.isHolded) {
			Hud.buildSelectButton.isActivated = false;
			Hud.menu.isActivated = false;
		} else if (Hud.buildSelectButton.isHolded) {
			Hud.inventoryButton.isActivated = false;
			Hud.menu.isActivated = false;
		} else if (Hud.menu.isHolded) {
			Hud.inventoryButton.isActivated = false;
			Hud.buildSelectButton.isActivated = false;
		}

		// abre o cierra inventario
		if (Hud.inventoryButton.isActivated) {
			if (!Hud.isInventoryActive) {
				Hud.isInventoryActive = true;
				World.isPause = true;
			}
		} else {
			if (Hud.isInventoryActive) {
				Hud.isInventoryActive = false;
				Hud.inventoryItemActive = -1;
				Hud.interactionItemActive = -1;
				World.isPause = false;
				Hud.hintInventoryClose = false;
			}
		}

		// movimiento con control multitouch, salvo si ambos toques arrastran fuera de un boton
		World.player0.inputAngle = -1;
		// Skipped only when both touches are dragged more than 15 and neither started on a button,
		// as in a two-finger gesture.
		if (Inputs.multiInputs[0].onButton || Inputs.multiInputs[1].onButton || !Inputs.multiInputs[0].dragged || !Inputs.multiInputs[1].dragged || !(Inputs.multiInputs[0].vectorLength > 15f) || !(Inputs.multiInputs[1].vectorLength > 15f)) {
			if (!Hud.isInventoryActive && !Hud.isMenuActive && !Hud.isProfileActive && !Hud.isAchievementsActive && !Hud.isQuestsActive) {
				for (int i = 0; i < 2; i++) {
					// The first touched slot that no button has consumed does the steering.
					if (!Inputs.multiInputs[i].used && Inputs.multiInputs[i].touched && touchCircleInput == -1) {
						touchCircleInput = i;
						// al iniciar el touch establezco angulo y fuerza en el cursor
						World.player0.inputAngle = Inputs.multiInputs[touchCircleInput].vectorAngle;
						World.player0.inputForce = Inputs.multiInputs[touchCircleInput].vectorLength;
						// añado un minimo para cambiar de lado
						float circleSize = (Hud.hudCircleSize - 100f - 10f);
						// cambio circulo directional de lado si hay suficiente movimiento
						Hud.touchCircleDirection = new Vector3(Inputs.multiInputs[touchCircleInput].touchEnd).sub(Inputs.multiInputs[touchCircleInput].touchStart);
						// In landscape without the tutorial, a drag of at least circleSize can
						// move the GUI. guiPositionUpdate(true) is called when the GUI is not
						// right-aligned and the touch started in the left half of the screen.
						// guiPositionUpdate(false) is called when it is right-aligned and the
						// touch started in the right half.
						if (Hud.touchCircleDirection.len() >= 1f * circleSize) {
							// cambia a lado izquierdo
							if (!Render.isPortrait() && !Digaway.showTutorial) {
								if (!Hud.isGuiAlignRight && Inputs.multiInputs[touchCircleInput].vectorLength > 15f && Inputs.multiInputs[touchCircleInput].touchStart.x < Render.screenHud.x / 2) {
									Hud.guiPositionUpdate(true);
								}
									// cambia a lado derecho
								if (Hud.isGuiAlignRight && Inputs.multiInputs[touchCircleInput].vectorLength > 15f && Inputs.multiInputs[touchCircleInput].touchStart.x > Render.screenHud.x / 2) {
									Hud.guiPositionUpdate(false);
								}
							}
						}
						// limito el vector para dejarlo en la fuerza correcta
						Hud.touchCircleDirection.limit(circleSize);
					}
				}
			} else if (Inputs.multiInputs[0].dragged && Inputs.multiInputs[0].vectorLength > 0) {
				Controls.scrolling += Inputs.multiInputs[0].vectorLength;
				if (Controls.isScrolling()){
					if (Hud.isInventoryActive) {
						// The scroll range covers the inventory width, plus the interaction panel
						// and 16 when an interaction is available.
						Hud.inventoryOffset = slider(Hud.inventoryOffset, Hud.inventoryBackground.getRegionWidth() + (World.player0.isInteractionAvailable() ? (Hud.interactionBackground.getRegionWidth() + 16) : 0) );
					} else if (Hud.isMenuActive) {
						if (Hud.scoreScreen == 0) {
							// The end screen never scrolls.
							Hud.menuOffset = 0;
						} else {
							Hud.menuOffset = slider(Hud.menuOffset, Hud.menuBackground.getRegionWidth());
						}
					} else if (Hud.isProfileActive || Hud.isAchievementsActive || Hud.isQuestsActive) {
						// The profile scrolls over its background width. Achievements and quests
						// scroll over one card width (interaction background plus 16) times their
						// count; for example 316 × 20 = 6320.
						Hud.profileOffset = slider(Hud.profileOffset, (Hud.isProfileActive) ? Hud.profileBackground.getRegionWidth() : (Hud.interactionBackground.getRegionWidth() + 16) * ((Hud.isAchievementsActive) ? Player.ACHIEVEMENTS_TOTAL : World.QUESTS_TOTAL));
					}
				}
			}
		}

		// aparicion de trader raro
		if (((Digaway.tickGame % 1200 == 0) ||  ((World.player0.campBuildCompleted[10]) && Digaway.tickGame % 300 == 0)) && (Lib.getChance(3) || World.player0.campBuildCompleted[10])) {
			World.makeRareTrader = true;
		}

		// analytics play minutes
		if (Digaway.tickApp > 0 && Digaway.tickApp % 9000 == 0) {
			int every = 10;
			if ((Digaway.tickApp/1800) > 120) {
				every = 15;	
			} else if ((Digaway.tickApp/1800) <= 60) {
				every = 5;
			}
			if (Digaway.tickApp % (1800 * every) == 0) {
				Digaway.logEvent("Play " + Digaway.tickApp/1800 + " minutes");
			}
		}

		// event touchup de nuevo
		if (!Inputs.multiInputs[0].touched && !Inputs.multiInputs[1].touched) {
			Controls.scrolling = 0f;
			Inputs.multiInputs[0].touchUp = false;
			Inputs.multiInputs[1].touchUp = false;
			Inputs.inputsClean();
		}

		if (Digaway.isPlatformPC) {
			// On PC, Z and X turn on the tool and build action buttons.
			if (Gdx.input.isKeyPressed(Input.Keys.Z)) {
				Hud.toolActionButton.isActivated = true;
			}
			if (Gdx.input.isKeyPressed(Input.Keys.X)) {
				Hud.buildActionButton.isActivated = true;
			}
			// Keyboard steering applies only when no touch is steering. Left or right combined
			// with up or down gives a 45-degree diagonal, and force is the full circle size.
			if (touchCircleInput == -1) {
				float velocity = Hud.hudCircleSize;
				float angle = -1f;
				if (Gdx.input.isKeyPressed(Input.Keys.UP)) {
					angle = 90f;
				}
				if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) {
					angle = 270f;
				}
				if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) {
					// Left with up gives 135 and left with down gives 225.
					angle = 180f + ((Gdx.input.isKeyPressed(Input.Keys.UP)) ? -45f : ((Gdx.input.isKeyPressed(Input.Keys.DOWN)) ? 45f : 0f));
				}
				if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) {
					// Right with down gives 315, the same direction as -45.
					angle = 0f + ((Gdx.input.isKeyPressed(Input.Keys.UP)) ? 45f : ((Gdx.input.isKeyPressed(Input.Keys.DOWN)) ? 315f : 0f));
				}
				// Keys give full force at hudCircleSize, while touch steering uses the drag
				// length.
				if (angle != -1f) {
					World.player0.inputAngle = angle;
					World.player0.inputForce = velocity;
				}
			}
		}

	}

	/**
	 * Shows the ad button only while an ad is available. The payout is handled by the reward block
	 * in updateControls, based on whatever screen is still open then.
	 */
	public static void updateRewarded() {
		if (Digaway.googleServices.isRewardedAdAvailable()) {
			updateButton(Hud.playButton);
			if (Hud.playButton.isClicked()) {
				Digaway.googleServices.adsRewardedShow();
			}
		}
	}

	/**
	 * Clears both selections and turns off the inventory toggle. The actual close and unpause
	 * happen in updateControls' sync block.
	 */
	public static void inventoryHide() {
		inventoryHideItem();
		Hud.inventoryButton.isActivated = false;
	}

	public static void inventoryHideItem() {
		Hud.inventoryItemActive = -1;
		Hud.interactionItemActive = -1;
	}

	/**
	 * Converts the slot-0 drag into a panel offset. A drag angle between 90 and 270 raises the
	 * offset, any other lowers it. touchStart is moved to touchEnd so the next frame adds only new
	 * movement. The result is clamped to 0..maxEs−screen+50, and is 0 when the panel is narrower
	 * than the screen. Example: 100 + 30 at 180° gives 130; with maxEs 1000 and screen 800 the cap
	 * is 250, so 130 stays.
	 */
	public static int slider(int offEs, int maxEs) {
		int offEn = (int) (offEs + Inputs.multiInputs[0].vectorLength * ((Inputs.multiInputs[0].vectorAngle > 90 && Inputs.multiInputs[0].vectorAngle < 270) ? 1 : -1));
		Inputs.multiInputs[0].touchStart.set(Inputs.multiInputs[0].touchEnd);
		return (offEn < 0) || (maxEs < Render.screenHud.x) ? 0 : (offEn > maxEs - Render.screenHud.x + 50) ? (maxEs - Render.screenHud.x + 50) : offEn;
	}
	
	/**
	 * Opens the paused menu with the rate dialog. isRatePrompted is set only at level 10 or above,
	 * and the prompt time is recorded.
	 */
	public static void rateGame() {
		World.isPause = true;
		Hud.isMenuActive = true;
		Hud.isRateGameActive = true;
		Hud.doRateGame = false;
		World.isRatePrompted = World.player0.level >= 10;
		World.ratePromptedTime = System.currentTimeMillis();
	}
	
	/**
	 * Hit-tests each unused slot's touchStart against the button rectangle, with exclusive edges.
	 * A non-sticky button is active only while touched. A sticky one flips once per press, since
	 * isHolded blocks repeats. Release inside the rectangle sets isClicked, stops holding and
	 * cleans the slot. Each slot that hits is marked used and ignored by buttons polled later, so
	 * polling order decides which overlapping button wins.
	 */
	public static void updateButton(Button inButton) {
		if (inButton != null) {
			if (!inButton.isSticky) {
				// A non-sticky button is reset every poll, so it stays active only while a touch
				// is on it.
				inButton.isActivated = false;
			}
			if (!isScrolling()) {
				for (int i = 0; i < 2; i++) {
					if (!Inputs.multiInputs[i].used) {
						if ((Inputs.multiInputs[i].touched || Inputs.multiInputs[i].touchUp) && Inputs.multiInputs[i].touchStart.x > inButton.position.x && Inputs.multiInputs[i].touchStart.x < inButton.position.x + inButton.size.x && Inputs.multiInputs[i].touchStart.y > inButton.position.y && Inputs.multiInputs[i].touchStart.y < inButton.position.y + inButton.size.y) {
							if (Inputs.multiInputs[i].touched) {
								Inputs.multiInputs[i].onButton = true;
								if (!inButton.isSticky) {
									inButton.isActivated = true;
								} else if (!inButton.isHolded) {
									inButton.isActivated = !inButton.isActivated;
								}
								inButton.isHolded = true;
							} else if (Inputs.multiInputs[i].touchUp) {
								inButton.isClicked = true;
								inButton.isHolded = false;
								Inputs.inputClean(i);
							}
							Inputs.multiInputs[i].used = true;
						}
					}
				}
			}
		}

	}

	public static boolean isScrolling() {
		// Threshold matching the scrolling field: a drag of up to 100 still counts as a tap.
		return Controls.scrolling > 100;
	}

}
