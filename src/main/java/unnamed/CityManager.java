package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The city map of the main screen (mode 0, MainUiScene) and of a friend's city (mode 1, the home
 * view): a tiled ground larger than the screen that the player drags around, the buildings
 * standing on it, and cars driving along their routes (RoutePathController). Tapping a building
 * of one's own city selects it and opens its menu of buttons: 0 "查看" (ItemInfoDialog2 with its
 * stats), 1 "升级" (the upgrade preview, whose button sends 7/1) or, while it upgrades, "加速"
 * (7/4, finish at once for gold), and from 2 on the features the building holds. When a running
 * upgrade's time is up the map sends 7/2 for it. A friend's city can only be looked at.
 * <p>
 * The map file (map/map0.mdb) is big-endian, as DataOutputStream writes it, strings are writeUTF
 * strings:
 * <pre>
 * UTF   ground tileset image, a path under ass/ (read with GraphicsUtil.loadBitmap)
 * short cell width, short cell height   (pixels of one tile)
 * short rows, short cols                (the map is cols x cell width by rows x cell height)
 * rows x cols x int tile                (row by row: -1 empty, else the tileset cell index in the
 *                                        low 8 bits, cells counted left to right, top to bottom)
 * byte  building count, then per building:
 *       byte type (place id 1-8, also the building id), UTF sprite key (build/, data/buildan.rui),
 *       int x, int y, int width, int height (its footprint on the map; the sprite stands on the
 *       middle of the bottom edge)
 * byte  point count, then per route point a CarPosition record:
 *       byte point id, int x, int y, byte action of the car sprite leaving the point
 * byte  route count, then per route a CarPath record:
 *       byte route id, UTF name, byte n, n x byte point id (the way, in order),
 *       byte m, m x byte car sprite key (an/, data/an.rui; one is picked per run)
 * </pre>
 * Every route runs one car; the first route must have id 1, the route a RoutePathController
 * starts with.
 */
public class CityManager {
	private static final byte MODE_OWN = 0;
	private static final int BUTTON_GAP = 6;

	private final byte mode;
	private TileMap tileMap;
	private Bitmap groundCache;
	private int mapWidth;
	private int mapHeight;
	private int offsetX;
	private int offsetY;

	private final ArrayList buildings = new ArrayList();
	private final HashMap pointMap = new HashMap();
	private final HashMap routeMap = new HashMap();
	private final ArrayList cars = new ArrayList();

	private Building selected;
	private Panel mainPanel;
	private TextLabel[] buttons;
	private int focusedButton = -1;
	private ItemInfoDialog2 focusDialog;

	private boolean enabled = true;
	private boolean active;
	private boolean locked;
	private boolean paused;
	private boolean dragging;
	private int dragStartOffsetX;
	private int dragStartOffsetY;

	private String message;
	private long messageEnd;
	private final Paint paint = new Paint();

	/**
	 * @param mode 0 for the player's own city, 1 for a friend's city that can only be looked at
	 */
	public CityManager(byte mode) {
		this.mode = mode;
	}

	/**
	 * Reads the map file; see the class comment for its layout.
	 */
	public void load(String path) {
		InputStream in = GraphicsUtil.openStream(path);
		if (in == null) {
			DebugLog.log("地图文件不存在:" + path);
			return;
		}
		DataInputStream dis = new DataInputStream(in);
		try {
			Bitmap tileset = GraphicsUtil.loadBitmap(dis.readUTF());
			tileMap = new TileMap(this, tileset);
			tileMap.setCellWidth(dis.readShort());
			tileMap.setCellHeight(dis.readShort());
			int rows = dis.readShort();
			int cols = dis.readShort();
			int[][] tiles = new int[rows][cols];
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					tiles[r][c] = dis.readInt();
				}
			}
			tileMap.setRows(rows);
			tileMap.setCols(cols);
			tileMap.setTiles(tiles);
			mapWidth = cols * tileMap.getCellWidth();
			mapHeight = rows * tileMap.getCellHeight();

			int count = dis.readByte();
			for (int i = 0; i < count; i++) {
				byte type = dis.readByte();
				String key = dis.readUTF();
				int x = dis.readInt();
				int y = dis.readInt();
				int w = dis.readInt();
				int h = dis.readInt();
				buildings.add(new Building(this, type, key, x, y, w, h));
			}
			count = dis.readByte();
			for (int i = 0; i < count; i++) {
				CarPosition point = new CarPosition(dis);
				pointMap.put(Byte.valueOf(point.getKind()), point);
			}
			count = dis.readByte();
			for (int i = 0; i < count; i++) {
				CarPath route = new CarPath(dis);
				routeMap.put(Byte.valueOf(route.getType()), route);
			}
		} catch (IOException e) {
			DebugLog.log("读取地图文件失败:" + path + " " + e.toString());
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
				DebugLog.log("关闭地图文件失败:" + path);
			}
		}
	}

	/**
	 * Sets the map going once the city data has arrived: the view is centred on the map and a car
	 * starts on every route.
	 */
	public void start() {
		scrollTo(mapWidth >> 1, mapHeight >> 1);
		Object[] ids = routeMap.keySet().toArray();
		for (int i = 0; i < ids.length; i++) {
			RoutePathController car = new RoutePathController(this);
			car.loadRoute(((Byte) ids[i]).byteValue());
			car.start();
			cars.add(car);
		}
	}

	public Building getBuilding(byte type) {
		for (int i = 0; i < buildings.size(); i++) {
			Building b = (Building) buildings.get(i);
			if (b.getType() == type) {
				return b;
			}
		}
		return null;
	}

	public HashMap getPointMap() {
		return pointMap;
	}

	public HashMap getRouteMap() {
		return routeMap;
	}

	public int getViewWidth() {
		return GameActivity.getDesignWidth();
	}

	public int getViewHeight() {
		return GameActivity.getDesignHeight();
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	/**
	 * Moves the view so that the map point is in the middle of the screen, as far as the map
	 * edges allow.
	 */
	public void scrollTo(int mapX, int mapY) {
		setOffset(mapX - (getViewWidth() >> 1), mapY - (getViewHeight() >> 1));
	}

	private void setOffset(int x, int y) {
		offsetX = Math.max(0, Math.min(x, mapWidth - getViewWidth()));
		offsetY = Math.max(0, Math.min(y, mapHeight - getViewHeight()));
		if (selected != null) {
			placeMenu();
		}
	}

	/**
	 * A disabled map takes no drags and answers only the guide's focused building and button.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * False drops the touch in progress (a screen control has taken it); every new touch makes
	 * the map active again. True does not take back a dropped touch: the guide's end restores the
	 * map on the release that closes its last dialog, which would fall through to a building.
	 */
	public void setActive(boolean active) {
		this.active = this.active && active;
		if (!active) {
			dragging = false;
		}
	}

	/**
	 * While the scene's input is locked the map takes no touches.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * Stops the map while its scene is left for the menu; the cars and touches wait.
	 */
	public void pause() {
		paused = true;
		setActive(false);
	}

	public void resume() {
		paused = false;
	}

	/**
	 * Whether the touch in progress is dragging the map; a screen control released at the end of
	 * a drag does not count as tapped.
	 */
	public boolean isDragging() {
		return dragging;
	}

	public Building getSelected() {
		return selected;
	}

	/**
	 * Selects the building and opens its menu; null closes the menu.
	 */
	public void setSelected(Building building) {
		selected = building;
		if (building == null || mode != MODE_OWN) {
			removeMenu();
		} else {
			buildMenu();
		}
	}

	/**
	 * Closes the menu and forgets the selection.
	 */
	public void clearSelection() {
		setSelected(null);
	}

	/**
	 * Makes the building of the type the guide's target (focus true) or an ordinary one again.
	 */
	public void selectBuilding(byte type, boolean focus) {
		for (int i = 0; i < buildings.size(); i++) {
			Building b = (Building) buildings.get(i);
			b.setFocused(focus && b.getType() == type);
		}
	}

	/**
	 * Makes the menu button the guide's target; it alone answers while the map is disabled.
	 */
	public void selectButton(byte index) {
		focusedButton = index;
		if (buttons != null && index >= 0 && index < buttons.length) {
			buttons[index].setFocused(true);
		}
	}

	public Panel getMainPanel() {
		return mainPanel;
	}

	/**
	 * The menu button at the index, or null when the menu is closed or has fewer buttons.
	 */
	public TextLabel getButton(int index) {
		if (buttons == null || index < 0 || index >= buttons.length) {
			return null;
		}
		return buttons[index];
	}

	/**
	 * The building dialog the menu opened last.
	 */
	public ItemInfoDialog2 getFocusDialog() {
		return focusDialog;
	}

	/**
	 * Shows a line of text over the map for three seconds.
	 */
	public void showMessage(String text) {
		message = text;
		messageEnd = System.currentTimeMillis() + 3000L;
	}

	private void buildMenu() {
		removeMenu();
		String[] labels = menuLabels(selected);
		mainPanel = new Panel(0, 0, getViewWidth(), getViewHeight());
		buttons = new TextLabel[labels.length];
		for (int i = 0; i < labels.length; i++) {
			buttons[i] = new TextLabel(0, 0);
			buttons[i].setImages(ResourceCache.getUiBitmap(110), ResourceCache.getUiBitmap(111));
			buttons[i].setText(labels[i]);
			buttons[i].setFont(UiStyles.FONT_SIZE_18);
			buttons[i].setIndex(i);
			mainPanel.addChild(buttons[i]);
		}
		placeMenu();
	}

	/**
	 * Lines the buttons up in a row under the selected building, kept on the screen.
	 */
	private void placeMenu() {
		if (buttons == null || buttons.length == 0) {
			return;
		}
		int w = buttons[0].getWidth();
		int h = buttons[0].getHeight();
		int total = buttons.length * w + (buttons.length - 1) * BUTTON_GAP;
		int left = selected.getCenterX() - (total >> 1);
		left = Math.max(0, Math.min(left, getViewWidth() - total));
		int top = selected.getScreenY() + selected.getHeight() + 24;
		top = Math.max(0, Math.min(top, getViewHeight() - h));
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setPosition(left + i * (w + BUTTON_GAP), top);
		}
	}

	private void removeMenu() {
		if (mainPanel != null) {
			mainPanel.release();
			mainPanel = null;
		}
		buttons = null;
		focusedButton = -1;
	}

	/**
	 * 查看 and 升级 (加速 while upgrading), then the building's features: the four parts of the
	 * manager office for the administration building, one "进入" for the others.
	 */
	private static String[] menuLabels(Building building) {
		String upgrade = building.isUpgrading() ? "加速" : "升级";
		if (building.getType() == 1) {
			return new String[] {"查看", upgrade, "经理信息", "经理深造", "球队声望",
				"知名度球员"};
		}
		return new String[] {"查看", upgrade, "进入"};
	}

	private void onButton(int index) {
		Building building = selected;
		switch (index) {
		case 0:
			openDialog((byte) 0, building);
			break;
		case 1:
			if (building.isUpgrading()) {
				ConnectionManager.getInstance().sendMessage((byte) 7, (byte) 4);
			} else {
				openDialog((byte) 1, building);
			}
			break;
		default:
			enter(building.getType(), index - 2);
			clearSelection();
			break;
		}
	}

	private void openDialog(byte dialogMode, Building building) {
		focusDialog = new ItemInfoDialog2(dialogMode, building);
		focusDialog.show();
	}

	/**
	 * Sends the request that opens the feature of the building (the same requests as the task
	 * "前往" links of TaskGuideManager); part numbers the administration building's features.
	 */
	private static void enter(byte type, int part) {
		ConnectionManager net = ConnectionManager.getInstance();
		switch (type) {
		case 1:
			switch (part) {
			case 0:
				net.sendMessage((byte) 41, (byte) 0);
				break;
			case 1:
				net.sendMessageWithData((byte) 10, (byte) 8, (byte) 99);
				break;
			case 2:
				net.sendMessageWithData((byte) 33, (byte) 0, (byte) 101);
				break;
			default:
				net.sendMessageWithData((byte) 35, (byte) 0, (byte) 90);
				break;
			}
			break;
		case 2:
			net.sendMessage((byte) 52, (byte) 1);
			break;
		case 3:
			net.sendMessage((byte) 22, (byte) 0);
			break;
		case 4:
			net.sendMessageWithData((byte) 34, (byte) 0, (byte) 100);
			break;
		case 5:
			net.sendMessageWithData((byte) 28, (byte) 0, (byte) 53);
			break;
		case 6:
			net.sendMessageWithTwoData((byte) 9, (byte) 48, (byte) -1, (byte) -1);
			break;
		case 7:
			net.sendMessageWithTwoData((byte) 14, (byte) 0, (byte) 10, (byte) 3);
			break;
		case 8:
			EffectController.getInstance().setPageValue((byte) 1);
			net.sendMessageWithTwoData((byte) 15, (byte) 0, (byte) 100, (byte) 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs the touch handling, the cars, the building sprites and the upgrade clocks.
	 */
	public void update() {
		if (paused) {
			return;
		}
		if (mainPanel != null) {
			mainPanel.update();
		}
		handleTouch();
		for (int i = 0; i < cars.size(); i++) {
			((RoutePathController) cars.get(i)).update();
		}
		for (int i = 0; i < buildings.size(); i++) {
			Building b = (Building) buildings.get(i);
			b.update();
			if (mode == MODE_OWN && b.isUpgrading() && b.getRemainingTime() == 0) {
				// The clock has run out: the server is told once and answers with 7/7.
				b.setState((byte) 0);
				((UpgradePacket) ModuleDispatcher.getInstance().getModule((byte) 7)).setBuilding(b);
				ConnectionManager.getInstance().sendMessage((byte) 7, (byte) 2);
			}
		}
	}

	private void handleTouch() {
		if (TouchInput.isDown()) {
			// A press made while a dialog locks the map stays the dialog's, also when the dialog
			// is gone by its release.
			active = !locked;
			dragging = false;
			dragStartOffsetX = offsetX;
			dragStartOffsetY = offsetY;
		}
		if (locked || !active) {
			return;
		}
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].isClicked()) {
					if (enabled || i == focusedButton) {
						boolean guided = i == focusedButton;
						onButton(i);
						if (guided) {
							NoviceGuide.triggerGuideById();
						}
					}
					active = false;
					return;
				}
			}
		}
		if (TouchInput.isMoved() && enabled) {
			dragging = true;
			setOffset(dragStartOffsetX - TouchInput.getDeltaX(),
					dragStartOffsetY - TouchInput.getDeltaY());
		}
		if (TouchInput.isUp()) {
			if (!dragging && !onMenu(TouchInput.getTouchX(), TouchInput.getTouchY())) {
				tap(TouchInput.getTouchX() + offsetX, TouchInput.getTouchY() + offsetY);
			}
			dragging = false;
		}
	}

	private boolean onMenu(int x, int y) {
		if (buttons == null) {
			return false;
		}
		for (int i = 0; i < buttons.length; i++) {
			int bx = buttons[i].getScreenX();
			int by = buttons[i].getScreenY();
			if (x >= bx && x < bx + buttons[i].getWidth() && y >= by && y < by + buttons[i].getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A tap on a building selects it (a focused one also moves the guide on); a tap on the
	 * ground closes the menu.
	 */
	private void tap(int mapX, int mapY) {
		for (int i = buildings.size() - 1; i >= 0; i--) {
			Building b = (Building) buildings.get(i);
			if (b.contains(mapX, mapY)) {
				if (enabled || b.isFocused()) {
					boolean guided = b.isFocused();
					setSelected(b);
					if (guided) {
						b.setFocused(false);
						NoviceGuide.triggerGuideById();
					}
				}
				return;
			}
		}
		if (enabled) {
			clearSelection();
		}
	}

	/**
	 * Draws the ground, the buildings and the cars.
	 */
	public void draw(Canvas canvas, Paint p) {
		if (tileMap == null) {
			return;
		}
		if (GameActivity.isSupported()) {
			if (groundCache == null) {
				groundCache = Bitmap.createBitmap(mapWidth, mapHeight, Bitmap.Config.ARGB_8888);
				tileMap.draw(new Canvas(groundCache), paint, 0, 0);
			}
			canvas.drawBitmap(groundCache, -offsetX, -offsetY, p);
		} else {
			tileMap.draw(canvas, p, 0, 0);
		}
		canvas.save();
		canvas.translate(-offsetX, -offsetY);
		for (int i = 0; i < buildings.size(); i++) {
			Building b = (Building) buildings.get(i);
			b.draw(canvas, p, b == selected);
		}
		for (int i = 0; i < cars.size(); i++) {
			((RoutePathController) cars.get(i)).draw(canvas, p);
		}
		canvas.restore();
	}

	/**
	 * Draws what lies over the screen's controls: the building menu and the map message.
	 */
	public void drawOverlay(Canvas canvas, Paint p) {
		if (mainPanel != null) {
			mainPanel.draw(canvas, p);
		}
		if (message != null) {
			if (System.currentTimeMillis() < messageEnd) {
				GraphicsUtil.drawText(canvas, UiStyles.FONT_SIZE_22, message, 0xFFFFFF00,
						getViewWidth() >> 1, getViewHeight() / 3, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				message = null;
			}
		}
	}

	/**
	 * Frees the map, its buildings and its cars.
	 */
	public void close() {
		removeMenu();
		for (int i = 0; i < cars.size(); i++) {
			((RoutePathController) cars.get(i)).release();
		}
		cars.clear();
		for (int i = 0; i < buildings.size(); i++) {
			((Building) buildings.get(i)).release();
		}
		buildings.clear();
		Object[] routes = routeMap.values().toArray();
		for (int i = 0; i < routes.length; i++) {
			((CarPath) routes[i]).clearData();
		}
		routeMap.clear();
		pointMap.clear();
		if (tileMap != null) {
			tileMap.release();
			tileMap = null;
		}
		if (groundCache != null) {
			groundCache.recycle();
			groundCache = null;
		}
		selected = null;
		focusDialog = null;
	}
}
