/*
 * Keeps one registry of game scenes keyed by their byte kind and tracks which one is current, and
 * every screen change goes through switchScene. A switch records the outgoing scene's kind and
 * selected index, can clear it and release cached images, then refreshes the incoming scene and
 * passes it a level, a group index and a selection. draw and updateCurrent forward each frame to
 * the current scene, but only while it is enabled. reloadScene opens a scene over the current one
 * without clearing it, and restorePreviousScene returns to the recorded kind. release empties the
 * registry and drops the singleton.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SceneManager
{
	/**
	 * Raw map from a Byte kind to a BaseScene, filled by registerScenes; putting a second scene
	 * with the same kind replaces the first.
	 */
	private HashMap scenes = new HashMap();//存放所有场景类
	
	private BaseScene currentScene;//当前场景类
	
	private static SceneManager instance;
	
	/**
	 * Kind of the scene that was current before the latest switch, or -1 when there was none;
	 * restorePreviousScene switches back to it.
	 */
	private byte previousSceneId;//转换前场景类型
	
	/**
	 * Holds the outgoing scene's selectedIndex at the latest switch, or -1 when no scene was
	 * current.
	 */
	private byte currentSceneId;
	
	private SceneManager()
	{
		// Registration must come first, because the switch to kind 0 looks the scene up in the
		// map; an unregistered kind would only be logged.
		registerScenes();
		switchScene((byte)0, (byte)0);
	}

	//得到SceneManager对象
	public static SceneManager getInstance()
	{
		// The manager is created on first use; after release nulls the field, the next call builds
		// a fresh manager with newly constructed scenes.
		if(instance == null)
		{
			instance = new SceneManager();
		}
		return instance;
	}
	
	//注册所有场景类和序号,key为场景序号，value存放类
	private void registerScenes()
	{
		// The kinds are not contiguous (26 is absent and 100 stands apart). The map key is
		// whatever each scene's getKind returns, and these are the numbers other code passes to
		// switchScene and getScene.
		addScene(new SceneLoading(this, (byte) 0));
		addScene(new MainMenuScene(this, (byte) 1));
		addScene(new MainUiScene(this, (byte) 2));
		addScene(new ManagerScreen(this, (byte) 3));
		addScene(new MailListPage(this, (byte) 4));
		
		addScene(new FriendList(this, (byte) 5));
		addScene(new FriendsPage(this, (byte) 6));
		addScene(new BattleScreen(this, (byte) 7));
		addScene(new SceneFriends(this, (byte) 8));
		addScene(new ArmyScene(this, (byte) 10));
		addScene(new RankScene(this, (byte) 11));
		addScene(new TaskScreen(this, (byte) 12));
		addScene(new ShopScene(this, (byte) 13));
		addScene(new StageRewardScene(this, (byte) 15));
		
		addScene(new BallMapScene(this, (byte) 16));
		addScene(new SceneTransfer(this, (byte) 17));
		addScene(new LegionPkPage(this, (byte) 18));
		addScene(new ChallengeScene(this, (byte) 19));
		
		addScene(new ChallengeScreen(this, (byte) 20));
		addScene(new PkDuelScene(this, (byte) 21));
		addScene(new BallStarRoadScene(this, (byte) 22));
		addScene(new HonorWarsScreen(this, (byte) 25));
		addScene(new PetInfoScreen(this, (byte) 23));
		addScene(new CupSettings(this, (byte) 24));
		addScene(new LuckyBoxScene(this, (byte) 27));
		addScene(new AvatarScreen(this, (byte) 28));
		addScene(new FeedbackPage(this, (byte) 29));
		addScene(new EquipmentFactoryScreen(this, (byte) 9));
		addScene(new BallTeamScene(this, (byte) 14));
		addScene(new TrainingManager(this, (byte) 30));
		addScene(new BattleLobbyScene(this, (byte) 100));
	}

	//得到所有场景类，并存入BaseScene数组中
	private BaseScene[] listScenes()
	{
		// Returns null only after release has nulled the map; updateScenes checks for that.
		if(scenes == null)
		{
			return null;
		}
		BaseScene array[] = new BaseScene[0];
		ArrayList list = new ArrayList();
		Set entrys = scenes.entrySet();
		java.util.Map.Entry e;
		// The for-update adds e's value only after the body has assigned e, so each entry is added
		// once, in HashMap iteration order, which is unspecified.
		for(Iterator iterator = entrys.iterator(); iterator.hasNext(); list.add(e.getValue()))
		{
			Object obj = iterator.next();
			e = (java.util.Map.Entry)obj;
		}

		array = (BaseScene[])list.toArray(array);
		return array;
	}
	
	//根据kind返回场景类
	public BaseScene getScene(byte kind)
	{
		// The byte is autoboxed to a Byte, which matches the keys put by addScene; an unknown kind
		// gives null.
		return (BaseScene)scenes.get(kind);
	}
	
	//转换场景
	public void switchScene(byte kind, byte i)
	{
		// -1 for both the level and the group index means none is given.
		switchScene(kind, i, (byte)-1, (byte)-1);
	}
	
	//转换场景
	public void switchScene(byte kind, byte i, byte j)
	{
		switchScene(kind, i, j, (byte)-1);
	}
	
	//转换场景
	public void switchScene(byte kind, byte i, byte j, byte index)
	{
		switchScene(kind, i, j, index, true, true);
	}
	
	//场景转换，isReset为是否释放当前场景，flag为是否重置新场景
	public void switchScene(byte kind, byte i, byte j, byte index, boolean isReset, boolean flag)
	{
		//如果当前使用的场景类是否为null
		if(currentScene != null)
		{
			// These are recorded before the outgoing scene is cleared, so they survive even when
			// isReset drops it.
			previousSceneId = currentScene.kind;
			currentSceneId = currentScene.selectedIndex;
			// With isReset false the old scene keeps its state and stays current until a
			// registered kind replaces it; reloadScene relies on this.
			if(isReset)
			{
				currentScene.clearSelection();
				//再重置为null
				currentScene = null;
				//重置图片
				GraphicsUtil.releaseImages();
			}
		}
		else
		{
			previousSceneId = -1;
			currentSceneId =  -1;
		}
		
		//如果存放所有场景类中有该场景序号
		if(scenes.containsKey(Byte.valueOf(kind)))
		{
			// When the kind is unknown and isReset was true, currentScene stays null, so draw and
			// updateCurrent do nothing; with isReset false the old scene stays current.
			currentScene = (BaseScene)scenes.get(Byte.valueOf(kind));
			
			if(flag)
			{
				// refresh runs before setLevel, setGroupIndex and select, so those values land on
				// a freshly reset scene; with flag false the scene is shown as it was left.
				currentScene.refresh();//刷新（重置）
				if(j != -1 && (currentScene instanceof BattleView))//如果有点击项且为实现了BattleView
				{
					BattleView levelWidget = (BattleView)currentScene;
					levelWidget.setLevel(j);//得到点击项并保存值
				}
				currentScene.setGroupIndex(index);
				currentScene.select(i);
			}
		}
		else
		{
			DebugLog.log((new StringBuilder()).append("sceneId为 ：<").append(kind).append(">没有在Game场景列表中注册,请在GameControl中注册!").toString());
		}
		return;
	}

	//当前绘画场景类
	public void draw(Canvas canvas, Paint paint)
	{
		if(currentScene != null && currentScene.isEnabled())
		{
			currentScene.draw(canvas, paint);
		}
	}

	//把场景添加到列表中
	public void addScene(BaseScene scene)
	{
		if(scene != null)
		{
			// A null scene is ignored without any log.
			scenes.put(Byte.valueOf(scene.getKind()), scene);
		}
		return;
	}
	//启用所有场景
	public void updateScenes()
	{
		BaseScene array[] = listScenes();
		if(array != null)
		{
			for(int i = 0; i < array.length; i++)
			{
				array[i].setEnabled(true);
			}
		}
	}

	public void reloadScene(byte kind, byte index, byte offset, byte top)
	{
		// The covered scene is disabled rather than cleared, so it stops drawing and updating but
		// keeps its state; the switch below records its kind as previousSceneId.
		GameActivity.getInstance().getGameView().pushLayer();
		getInstance().getCurrentScene().setEnabled(false);
		switchScene(kind, index, offset, top, false, true);
	}
	
	//恢复前一个场景
	public void restorePreviousScene()
	{
		GameActivity.getInstance().getGameView().popLayer();
		// isReset true clears the overlay scene and releases images, and flag false means the
		// restored scene is not refreshed, so it keeps its selection and data. Afterwards
		// previousSceneId holds the overlay's kind.
		switchScene(previousSceneId, (byte)-1, (byte)-1, (byte)-1, true, false);
		getInstance().getCurrentScene().setEnabled(true);
		// While the view still shows sprites, the restored scene's current child is made
		// untouchable.
		if(GameActivity.getInstance().getGameView().countVisibleSprites() > 0)
		{
			BaseScene scene = getInstance().getCurrentScene();
			if(scene != null)
			{
				Panel panel = scene.getCurrentChild();
				if(panel != null)
				{
					panel.setTouchable(false);
				}
			}
		}
	}
	
	//返回正在使用的场景类
	public BaseScene getCurrentScene()
	{
		return currentScene;
	}
	
	//更新当前场景
	public void updateCurrent()
	{
		if(currentScene != null && currentScene.isEnabled())
		{
			currentScene.layout();
		}
		
		
	}
	
	
	//把所有场景值清空
	public void release()
	{
		if(currentScene != null)
		{
			currentScene.clearSelection();
			currentScene = null;
		}
		if(scenes != null)
		{
			scenes.clear();
			scenes = null;
		}
		// With instance null, the next getInstance call rebuilds and re-registers every scene.
		instance = null;
	}
}
