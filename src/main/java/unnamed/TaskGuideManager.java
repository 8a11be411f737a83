/*
 * Turns a task guide id into a UI action. The constructor loads GuideTask entries from a data file
 * into a static map, so getInstance must run once before runGuide can find anything. runGuide
 * shows a toast and returns -1 for an unknown id. For a task that is not multi-step it switches to
 * main scene 2, selects a building chosen by getGuidePanel, and returns -1. Otherwise it branches
 * on step one, prepares the state of the target screen or handler, sends a request, and returns a
 * scene id, or -1 when step one is not handled.
 */
package unnamed;

import com.zalrovik.game.main.GameActivity;

import java.util.HashMap;

public class TaskGuideManager {
	
	/**
	 * Keyed by task id as a decimal string; it is static but only filled when the singleton is
	 * constructed.
	 */
	private static HashMap guides;
	
	private static TaskGuideManager instance;

	private TaskGuideManager() {
		guides = DataLoader.loadMap("data/taskguide.rui");
	}
	
	public static byte runGuide(long taskId){
		// The id is looked up as its decimal string, so id 1005 uses the key "1005".
		GuideTask task = (GuideTask)guides.get( "" + taskId);
		if (task == null) {
			GraphicsUtil.showToast("前往Id不合法，taskId = " + taskId + ",找服务器");
			return -1;
		} else {
			DebugLog.log("taskGuideId:" + taskId);
			int stepone = task.getStepOne();
			int steptwo = task.getStepTwo();
			int stepthree = task.getStepThree();
			int stepfour = task.getStepFour();
			int stepfive = task.getStepFive();
			boolean reward = task.isRewardAvailable();
			boolean changeToScene = task.isMultiStep();
			boolean parsed = task.isParsed();
			DebugLog.log("_sceneId:"+stepone+"_tableId:"+steptwo+"_subId:"+stepthree+"_selectId:"+stepfive+"_isShowArrow:"+reward+"_isNeedChangeToScene:"+changeToScene);
			// Stays -1 unless a case sets it; every value set below is at most 32, so the final
			// byte cast keeps it unchanged.
			int sceneId = -1;
			/** change to scene **/
			if (!changeToScene) {
				// Single-step guides send no request: they go to scene 2 and select the building
				// that step one maps to.
				SceneManager.getInstance().switchScene(
				(byte)2, (byte)1);
				Building panel = getGuidePanel(stepone);
				Building.select(panel);
				return -1;
			}
			// Only multi-step guides reach here. The returned scene id need not equal step one;
			// for example, step one 22 returns 15 and step one 26 returns 22.
			switch (stepone) {
			case 24:
				GameActivity.getInstance().getGameView().setWaiting(true);
				ConnectionManager.getInstance().sendMessageWithData((byte)24, (byte)1, (byte)1);
				sceneId = 24;
				break;

			case 22:
				switch (stepfive) {
				
				default:
					ConnectionManager.getInstance().sendMessage((byte)22, (byte)0);
					break;
				}
				sceneId = 15;
				break;
				
			case 23:
				// Step two picks one of four requests; any other value sends nothing but still
				// returns scene 3.
				switch (steptwo) {
				case 1:
					ConnectionManager.getInstance().sendMessage((byte)41, (byte)0);
					break;
				case 2:
					ConnectionManager.getInstance().sendMessageWithData((byte)10, (byte)8, (byte)99);
					break;
				case 3:
					ConnectionManager.getInstance().sendMessageWithData((byte)33, (byte)0, (byte)101);
					break;
				case 4:
					ConnectionManager.getInstance().sendMessageWithData((byte)35, (byte)0, (byte)90);
					break;
				}
				sceneId = 3;
				break;

			case 25:
				ConnectionManager.getInstance().sendMessageWithData((byte)25, (byte)1, (byte)1);
				sceneId = 23;
				break;
				
			case 26:
				ConnectionManager.getInstance().sendMessageWithData((byte)27, (byte)1, (byte)1);
				sceneId = 22;
				break;
				
			case 27:
				ConnectionManager.getInstance().sendMessage((byte)23, (byte)2);
				sceneId = 27;
				break;
			case 28:
				// Step two picks the request; cases 2, 4 and 5 first clear the extra data on their
				// handler, and cases 2 and 5 also set a show count of 8.
				switch (steptwo) {
				case 1:
					ConnectionManager.getInstance().sendMessageWithData((byte)28, (byte)0, (byte)53);
					break;
				case 2:
					EquipmentFactoryListener instance = EquipmentFactoryListener.getInstance();
					instance.setHasExtraData(false);
					instance.setExtraData(null);
					instance.setPageIndex((byte)1);
					instance.setShowCount((byte)8);
					ConnectionManager.getInstance().sendMessageWithData((byte)28, (byte)1, (byte)57);
					break;
				case 3:
					ConnectionManager.getInstance().sendMessageWithData((byte)28, (byte)0, (byte)54);
					break;
				case 4:
					GemPacketHandler instance2 = GemPacketHandler.getInstance();
					instance2.setHasPayload(false);
					instance2.setPayload(null);
					ConnectionManager.getInstance().sendMessageWithData((byte)13, (byte)12, (byte)57);
					break;
				case 5:
					ExtraPanel instance3 = ExtraPanel.getInstance();
					instance3.setHasExtraData(false);
					instance3.setExtraData((byte [])null);
					instance3.setShowCount((byte)8);
					ConnectionManager.getInstance().sendMessageWithData((byte)20, (byte)0, (byte)50);
					break;
				}
				sceneId = 9;
				break;

			case 29:
				DebugLog.log("国家Id:" + steptwo);
				// A step two of 0 sends a two-value request; any other step two is stored as the
				// match id on scene 25 before the request is sent.
				if (steptwo == 0) {
					ConnectionManager.getInstance().sendMessageWithTwoData((byte)26, (byte)1, (byte)1, (byte)0);
				} else {
					HonorWarsScreen honorWarsScreen = (HonorWarsScreen)SceneManager.getInstance().getScene((byte)25);
				    honorWarsScreen.setPendingAction((byte)0);
				    honorWarsScreen.setMatchId(steptwo);
					ConnectionManager.getInstance().sendMessageWithData((byte)26, (byte)2, (byte)100);					
				}
				sceneId = 25;
				break;

			case 30:
				ConnectionManager.getInstance().sendMessageWithData((byte)17, (byte)0, (byte)1);
				sceneId = 11;
				break;

			case 12:
				ConnectionManager.getInstance().sendMessageWithTwoData((byte)9, (byte)48, (byte)-1, (byte)-1);
				switch (steptwo) {
				}
				sceneId = 14;
				break;

			case 13:
				// No request is sent; the method goes to scene 2 and opens its guide view
				// directly.
				SceneManager.getInstance().switchScene(
						(byte)2, (byte)1);
				((MainUiScene)SceneManager.getInstance().
						getScene((byte)2)).openGuideView();
				sceneId = 2;
				break;

			case 16:
				FriendProtocol instance4;
				// A step two of 2 asks with request type 1 and data 108; every other value uses
				// type 0 and data 99. Both ask for page 1.
				switch (steptwo) {
				case 2:
					FriendProtocol.getInstance().setPageIndex((byte)1);
					FriendProtocol.getInstance().setRequestType((byte)1);
					ConnectionManager.getInstance().sendMessageWithData((byte)4, (byte)0, (byte)108);
					break;
				default:
					instance4 = FriendProtocol.getInstance();
					instance4.setPageIndex((byte)1);
					instance4.setRequestType((byte)0);
					ConnectionManager.getInstance().sendMessageWithData((byte)4, (byte)0, (byte)99);
					break;
				}
				sceneId = 6;
				break;

			case 14:
				switch (steptwo) {
				case 1:
					ConnectionManager.getInstance().sendMessageWithTwoData((byte)14, (byte)0, (byte)10, (byte)3);
					break;
				case 2:
					ConnectionManager.getInstance().sendMessageWithTwoData((byte)14, (byte)0, (byte)11, (byte)1);
					break;
				case 3:
					ConnectionManager.getInstance().sendMessageWithTwoData((byte)14, (byte)0, (byte)12, (byte)2);
					break;
				case 4:
					ConnectionManager.getInstance().sendMessageWithData((byte)11, (byte)0, (byte)112);
					break;
				}
				sceneId = 8;
				break;

			case 15:
				switch (steptwo) {
				case 2:
					// Only step two 2 with step three 4 sends 110 and 13; every other combination
					// sends 100 and -1, always for page 1.
					if (stepthree == 4) {
						InputController.getInstance().setPageIndex((byte)1);
						ConnectionManager.getInstance().sendMessageWithTwoData((byte)8, (byte)0, (byte)110, (byte)13);
						break;
					}
					InputController.getInstance().setPageIndex((byte)1);
					ConnectionManager.getInstance().sendMessageWithTwoData((byte)8, (byte)0, (byte)100, (byte)-1);
					break;
				default:
					InputController.getInstance().setPageIndex((byte)1);
					ConnectionManager.getInstance().sendMessageWithTwoData((byte)8, (byte)0, (byte)100, (byte)-1);
					break;
				}
				sceneId = 7;
				break;

			case 17:
				byte action;
				// Step two maps to actions 80 to 85, but 3 gives 83 while 5 gives 82; unknown
				// values fall back to 80.
				switch (steptwo) {
				case 1:
					action = 80;
					break;

				case 2:
					action = 81;
					break;

				case 3:
					action = 83;
					break;

				case 4:
					action = 84;
					break;

				case 5:
					action = 82;
					break;

				case 6:
					action = 85;
					break;
				default:
					action = 80;
					break;
				}
				int stage = 0;

				// stage is (stepthree - 1) + (steptwo - 1) * 10, and a step three below 1 counts
				// as 0. For example, step two 2 and step three 3 give 2 + 10 = 12. The byte cast
				// sends it unchanged only within -128..127.
				if (stepthree > 0) {
					stage = stepthree - 1;
				}
				
				stage = stage+ (steptwo - 1) * 10;
				MailSession mailsession = MailSession.getInstance();
				mailsession.setPage( (byte)1 );
				mailsession.setWaiting(true);
				ConnectionManager.getInstance().sendMessageWithTwoData( (byte)5, (byte)0, action, (byte)stage);
				sceneId = 13;
				break;

			case 18:
				if (!changeToScene) {
					SceneManager.getInstance().switchScene(
							(byte)2, (byte)1);
				}else{
					ConnectionManager.getInstance().sendMessage((byte)52, (byte)1);
				}
				sceneId = 16;
				break;

			case 19:
				EffectController instance5 = EffectController.getInstance();
				instance5.setPageValue( (byte)1 );
				ConnectionManager.getInstance().sendMessageWithTwoData( (byte)15, (byte)0, (byte)100, (byte)0);
				sceneId = 17;
				break;

			case 20:
				ConnectionManager.getInstance().sendMessageWithData((byte)16, (byte)0, (byte)2);
				sceneId = 19;
				break;

			case 21:
				if (!changeToScene) {
					SceneManager.getInstance().switchScene(
							(byte)2, (byte)1);
				}else{
					// Scene 10 must be a ArmyScene. Its list and tab state are set before
					// each request.
					ArmyScene teamscreen = 
						(ArmyScene)SceneManager.getInstance().
							getScene((byte)10);
					
					// Step two 2 resets the saved tab, and 3 selects the player's own id and
					// clears the pending action before the request. Step two 1 needs no setup, and
					// any other value sends nothing.
					switch (steptwo) {
					case 1:
						ConnectionManager.getInstance().sendMessageWithData((byte)34, (byte)0, (byte)100);
						break;
					case 2:
						teamscreen.setSavedTab( (byte)0);
						ConnectionManager.getInstance().sendMessageWithData((byte)36, (byte)0, (byte)100);
						break;
					case 3:
						teamscreen.setSelectedId(PlayerData.getInstance().getPlayerId());
						teamscreen.setPendingAction( (byte)0 );
						ConnectionManager.getInstance().sendMessageWithData((byte)32, (byte)1, (byte)100);
						break;
					default:
						break;
					}
				}
				sceneId = 10;
				break;

			case 31:
				// Switches to scene 2 only when it is not already current; the request is sent
				// either way.
				if (SceneManager.getInstance().getCurrentScene().getKind() != 
						2) {
					SceneManager.getInstance().switchScene(
							(byte)2, (byte)1);
				}
				ConnectionManager.getInstance().sendMessage((byte)48, (byte)2);
				sceneId = 31;
				break;

			case 32:
				if (SceneManager.getInstance().getCurrentScene().getKind() != 
						2) {
					SceneManager.getInstance().switchScene(
							(byte)2, (byte)1);
				}
				((MainUiScene)SceneManager.getInstance().getScene(
						(byte)2)).openGuidePopup();
				
				sceneId = 32;
				break;
			case 11:
				ConnectionManager.getInstance().sendMessage((byte)18, (byte)3);
				sceneId = 20;
				break;

			case 10:
				// Only step two 2 sends a request; scene id 12 is returned whatever step two is.
				switch (steptwo) {
				case 2:
					ConnectionManager.getInstance().sendMessageWithData((byte)10, (byte)4, (byte)99);
					break;
				default:
					break;
				}
				sceneId = 12;
				break;
				

			default:
				// An unhandled step one shows the raw task id as a toast and returns -1.
				GraphicsUtil.showToast("" + taskId);
				sceneId = -1;
				break;
			}

			return (byte)sceneId;
		}
	}
	
	/**
	 * Maps a step one value to a building slot on main scene 2. For example, 28 gives slot 5 and
	 * 12 gives slot 6. Any unlisted id, such as 24, gives slot 0.
	 */
	private static Building getGuidePanel(int id){
		MainUiScene uiscene = (MainUiScene)SceneManager.
		getInstance().getScene((byte)2);
		byte i = 2;
		switch (id) {
		default:
			i = 0;
			break;
			
		case 18:
			i = 2;
			break;
			
		case 21:
			i = 4;
			break;
			
		case 22:
			i = 3;
			break;
			
		case 23:
			i = 1;
			break;
			
		case 19:
			i = 8;
			break;
			
		case 14:
			i = 7;
			break;
			
		case 28:
			i = 5;
			break;
		case 12:
			i=	6;
			break;
			
		}
		return uiscene.getBuilding(i);
	}

	/**
	 * Creates the singleton on the first call, which is also when the guide map is loaded from the
	 * data file.
	 */
	public static TaskGuideManager getInstance() {
		if (instance == null) {
			instance = new TaskGuideManager();
		}
		return instance;
	}
}
