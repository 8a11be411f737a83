/*
 * SurfaceView that runs the game loop on its own thread and draws every frame onto the surface.
 * surfaceCreated starts the thread, and each pass of run() polls touch input, checks connect
 * timeouts, processes network messages and heartbeats, updates dialogs, scenes and overlays, then
 * renders, sleeping so that a pass lasts about 28 ms. The sprites list is a stack of dialog
 * panels: addSprite and removeSprite leave only the top one touchable, and pushLayer and popLayer
 * set a whole list aside and bring it back. A state byte (0 idle, 1 connecting, 2 waiting) blocks
 * touch and drives the loading and timeout dialogs, which are posted to the UI thread with
 * runOnUiThread. exitGame stops the loop, and the game thread then releases resources and kills
 * the process.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalrovik.game.main.GameActivity;

import java.util.ArrayList;

public class GameView 
extends SurfaceView
implements GestureDetector.OnGestureListener, SurfaceHolder.Callback, Runnable{
	private GameActivity activity;
	private boolean exitPending;
	/**
	 * Volatile because surfaceDestroyed writes these on the UI thread while the game thread reads
	 * them on every pass.
	 */
	private volatile boolean running;
	private volatile boolean paused;
	private Thread gameThread;
	private SurfaceHolder holder;
	private Paint paint;
	private SceneManager uiManager;
	/**
	 * Open dialog panels, bottom first; the last element is the top dialog, the one that takes
	 * touch.
	 */
	private ArrayList sprites;
	/** Dialog lists put aside by pushLayer, the latest last. */
	private ArrayList layers = new ArrayList();
	private NoviceGuide stageManager;
	private TipToast effectManager;
	private SpriteHolder overlay;
	private GestureDetector gestureDetector;
	/**
	 * Touch ripple state: the radius grows from 0 to 15 over 15 frames while alpha falls to 0.
	 */
	private int effectRadius;
	private int effectAlpha;
	private int touchX;
	private int touchY;
	private boolean effectActive;
	private boolean needsReload;
	/** Set by initGameLayer: the game thread opens the game's own login. */
	private boolean needsGameLogin;
	/**
	 * 0 idle, 1 connecting, 2 waiting; any non-zero value drops touch events and makes isWaiting
	 * return true.
	 */
	private byte state;
	/**
	 * Frames per second of the last loop pass, sleep included.
	 */
	private int fps;
	public PaintFlagsDrawFilter drawFilter;
	/**
	 * Recorded by startMusic, so stopMusic resumes music only if it was enabled at that point.
	 */
	private boolean musicPlaying = false;
	private LoginRequestHandler sceneManager;

	/**
	 * Time at which state 1 or 2 was entered; set back to 0 when the state returns to idle.
	 */
	private long stateStartTime;
	
	//下载数据窗

	ProgressDialog loadingDialog;

	/**
	 * Once set, onConnectionLost queues no further disconnect dialog.
	 */
	boolean waitDialogShown=false;
	
	/**
	 * The managers are fetched before the holder callback is added, so they already exist when
	 * surfaceCreated starts the loop. setWaiting(false) starts in the idle state and queues a
	 * ShowProgressTask with no message on the UI thread.
	 */
	public GameView(Context context) {
		super(context);
		activity=(GameActivity)context;
		//刷新所有数据池
		initManagers();
		//设置Callback
		this.holder=getHolder();
		holder.addCallback(this);
		paint=new Paint();
		paint.setAntiAlias(true);

		
		// Filter that turns on anti-aliasing and bitmap filtering for a canvas; getDrawFilter
		// returns it.
		drawFilter=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
		
		//初始化手势识别
		gestureDetector=new GestureDetector(this);
		gestureDetector.setIsLongpressEnabled(true);
		
		/*SurfaceView can receive touch event,
		 * so, we need to set the following lines. 
		 */
		setLongClickable(true);
		setFocusable(true);     
		setFocusableInTouchMode(true);
		setWaiting(false);
		
		waitDialogShown=false;
    }
	/**
	 * 释放指定对象。
	 */
	private void releaseResources(){
		DebugLog.log("退出游戏。。destroy..保存数据。释放资源。");
		//开始释放对象。
		//先发送断开请求。
		if( ConnectionManager.getInstance().isOnline() ){
			ConnectionManager.getInstance().sendMessage((byte) 0, (byte) 3);
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				DebugLog.log("exit..sleep..EX:"+e.toString());
			}
		}
		
		//先保存数据。
		RmsManager.saveUserInfo();
		if (uiManager != null) {
			uiManager.release();
			uiManager = null;
		}
		if (sceneManager != null) {
			sceneManager.releaseReferences();
			sceneManager = null;
		}
		if (stageManager != null) {
			stageManager.reset();
			stageManager = null;
		}
		if (overlay != null) {
			overlay.release();
			overlay=null;
		}
		
		if(effectManager!=null){
			effectManager.release();
		}
		
		holder=null;
		paint=null;
		sprites.clear();
		sprites=null;
		
		activity.finish();
		activity=null;

		ConnectionManager.getInstance().destroy();
		
		//释放声音
		SoundManager.getInstance().release();
		
		// Killing the process discards every static singleton touched above, so the next launch
		// starts them afresh.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * 设置状态
	 * @param state
	 */
	private void setState(byte state) {
		// Stored before the switch, so isWaiting() already sees the new value. Entering 2 restarts
		// the clock, so the 20 s timeout counts from the waiting state, not from the start of
		// connecting.
		this.state=state;
		switch (state) {
		case 0://空闲
			stateStartTime=0;
			showLoadingText(null);
			break;
		// Connecting shows no text; checkConnectTimeout switches to waiting after 300 ms, so a
		// request that finishes sooner never shows the loading text.
		case 1://连接中
			stateStartTime=System.currentTimeMillis();
			break;
		case 2://等待中
			stateStartTime=System.currentTimeMillis();
			showLoadingText("正在努力为您加载,请稍作等待...");
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 执行每一帧的程序。
	 */
  private void drawFrame(Canvas canvas){
		drawAll(canvas);
	}
  
  
	/**
	 * 触摸效果的动画时钟
	 */
	private void drawTouchEffect(Canvas canvas,Paint paint){
		if(TouchInput.isDown()){
			touchX=TouchInput.getTouchX();
			touchY=TouchInput.getTouchY();
			effectActive=true;
			effectRadius=0;
			effectAlpha=0;
		}
		
		if(effectActive){
			effectRadius++;
			if(effectRadius>=15){
				effectRadius=15;
				effectActive=false;
			}
			effectAlpha=255-255*effectRadius/15;
			// The paint is reset both before and after the circle so its white colour and alpha do
			// not carry into the layers drawn next.
			paint.reset();
			paint.setColor(Color.WHITE);
			paint.setAlpha(effectAlpha);
			canvas.drawCircle(touchX, touchY, effectRadius, paint);	
			paint.reset();
		}
	}
	
	/**
	 * Layers back to front: the scene (skipped while any dialog is highlighted), the dimmed
	 * dialogs, the touch ripple, the novice guide, toasts, the overlay and the debug lines, all
	 * clipped to the design area.
	 */
	private void drawAll(Canvas canvas) {
		//清屏，实在没办法，用多少次黑方块就铺满了屏幕
		canvas.drawColor(Color.BLACK);
		GraphicsUtil.setClip(canvas, 0, 0, GameActivity.getDesignWidth() , GameActivity.getDesignHeight());
		paint.reset();
		paint.setAntiAlias(true);
		//首先画背景中的内容。
		if( !hasBlockingSprite() ){//无任何遮挡窗。
			uiManager.draw(canvas, paint);	
		}
		//画窗类的内容
		drawSprites(canvas, paint);
		drawTouchEffect(canvas,paint);
		//画新手引导的内容
		stageManager.draw(canvas, paint);
		effectManager.draw(canvas, paint);
		overlay.draw(canvas, paint);
		
		DebugLog.drawLines(canvas, paint);
	}

	
	/**
	 * 画所有控件
	 * @param canvas
	 * @param paint
	 */
	private void drawSprites(Canvas canvas,Paint paint){
		//首先画出背景。
		if(sprites.size()==0){
			return;
		}
		if( !hasPlayingSprite() ){//无可见模态窗。可以不画出背景。
			return;
		}
		GraphicsUtil.fillRect(canvas,paint, 0x70 << 24, 0 , 0 , GameActivity.getDesignWidth() , GameActivity.getDesignHeight());
		for(int i=0;i<sprites.size();i++){
			TipPanel sprite=(TipPanel) sprites.get(i);
			if(sprite.isShown())
				sprite.draw(canvas,paint);
		}
	}

	/**
	 * Most managers are shared singletons; only the sprite list and the overlay are created anew
	 * for each view.
	 */
	private void initManagers() {
		uiManager = SceneManager.getInstance();
		sceneManager = LoginRequestHandler.getInstance();
		sprites = new ArrayList();
		stageManager = NoviceGuide.getInstance();
		overlay = new SpriteHolder();
		effectManager=TipToast.getInstance();
	}
   
	/**
	 * When scaled, it uses the smaller of the two scale factors so the 800x480 frame keeps its
	 * aspect ratio, then centres it. With scales 1.6 and 2.0 on a 1280x960 screen, the factor 1.6
	 * draws a 1280x768 frame with offsetY (960-768)/2 = 96. If lockCanvas returns null, the frame
	 * is skipped.
	 */
	private void renderFrame() {
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			if (GraphicsUtil.isScaled()) {
				float scaleX = GameActivity.getScaleX();
				float scaleY = GameActivity.getScaleY();
				float scaleFactor = (scaleX < scaleY) ? scaleX : scaleY;
				float offsetX = (GameActivity.getScreenWidth() - 800.0F * scaleFactor) / 2.0F;
				float offsetY = (GameActivity.getScreenHeight() - 480.0F * scaleFactor) / 2.0F;
				canvas.save();
				canvas.translate(offsetX, offsetY);
				canvas.scale(scaleFactor, scaleFactor, 0, 0);
				drawFrame(canvas);
				canvas.restore();
			} else {
			drawFrame(canvas);
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}

	/**
	 * Connecting (1) becomes waiting (2) after 300 ms. After 20 s of waiting it records the
	 * pending command; unless a login command is pending while the connection is neither online
	 * nor ready, it returns to idle and shows the network error dialog. In that login case the
	 * state and the clock stay as they are, so the check repeats on every following frame.
	 */
	private void checkConnectTimeout() {
		if (state == 1) {
			if (System.currentTimeMillis() - stateStartTime >= 300L) {
				setState((byte) 2);
			}
		} else if (state == 2) {
			// 等待状态，如果超过20秒则显示网络超时对话框。
			if (System.currentTimeMillis() - stateStartTime >= 20000L) {
				ConnectionManager connMgr = ConnectionManager.getInstance();
				connMgr.recordPendingCommand();
				if (!connMgr.isLoginCommand() || connMgr.isOnline() || connMgr.isConnectReady()) {
					setState((byte) 0);
					showNetworkError();
				} else {
					DebugLog.log("连网延迟时间到了。由于客户端还没有与服务器建立连接。。所以就不显示服务器无响应对话框了。");
				}
			}
		}
	}
	
	/**
	 * Scene switches requested through requestReload and initGameLayer run here on the game
	 * thread, once per request.
	 */
	private void updateManagers() {
		uiManager.updateCurrent();
		stageManager.update();
		overlay.update();
		// A reload enters the main scene, switches to scene 1/103 and then logs in again; the flag
		// is cleared only after all three calls.
		if (needsReload) {
			MainUiScene.enterMainScene();
			SceneManager.getInstance().switchScene((byte) 1, (byte) 103, (byte) -1, (byte) -1);
			GameActivity.getInstance().login();
			needsReload = false;
		}
		if (needsGameLogin) {
			needsGameLogin = false;
			SceneManager.getInstance().switchScene((byte) 1, (byte) 0);
		}
	}

	final void requestReload() {
		this.needsReload = true;
	}

	/**
	 * Opens the game's own login, the portal home (main menu state 0): LoginCallback calls it when
	 * the Gfan sign-in fails or is refused. Like requestReload, it only sets a flag for the game
	 * thread.
	 */
	public void initGameLayer(){
		this.needsGameLogin = true;
	}

	/**
	 * Only dialogs that are both shown and visible get updated; null entries are skipped.
	 */
	private void updateSprites() {
		for (int i = 0; i < sprites.size(); i++) {
			TipPanel resource = (TipPanel) this.sprites.get(i);
			if ((resource != null) && (resource.isShown()) && (resource.isVisible())) {
				resource.update();
			}
		}
	}
	
	/**
	 * Draws the current frame, unscaled, into a new design-size RGB_565 bitmap through the same
	 * drawAll used by the render loop.
	 */
	public Bitmap captureScreen() {
		Bitmap bmp = Bitmap.createBitmap(GameActivity.getDesignWidth(), GameActivity.getDesignHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmp);
		drawAll(canvas);
		return bmp;
	}

	/**
	 * 使用窗口显示某个消息。
	 * @param msg
	 */
	public void showNotice(String msg){
		//由于当前线程是其他线程，显示对话框还是用主窗线程比较好。
		activity.runOnUiThread( new NetworkErrorDialog(this));
	}
	
	
	/**
	 * Ignores null and dialogs already in the list. Every dialog already open becomes visible but
	 * untouchable, and the new one goes on top as the only touchable dialog, with its visible flag
	 * set to false.
	 */
	public void addSprite( TipPanel sprite ){
		if( sprite !=null && !sprites.contains(sprite)){
			for(int i=0;i<sprites.size();i++){
				TipPanel old_Sprite = (TipPanel)sprites.get(i);
				old_Sprite.setVisible(true);
				old_Sprite.setTouchable(false);
			}
			
			sprites.add(sprite);
			sprite.setVisible(false);
			sprite.setTouchable(true);
		}
	}
	/**
	 * true enters connecting (state 1) and restarts the 300 ms clock even from waiting; false
	 * returns to idle and queues the loading text with no message.
	 */
	public void setWaiting(boolean b){
		if(b){
			setState((byte) 1);
		}else{
			setState((byte) 0);
		}
	}
	
	 /**
	  * Starts a new game thread each time the surface is created; surfaceDestroyed has already
	  * joined the previous one.
	  */
	 public void start2() {
		        running = true;
		        paused=false;
		        Thread th = new Thread(this);
		        gameThread = th;
		        th.start();
   }	 
	public void showOfflineNotice(String msg){
		//由于当前线程是其他线程，显示对话框还是用主窗线程比较好。
		activity.runOnUiThread( new ShowDialogTask(this,msg));
	}
	
	/**
	 * 删除一个窗体。
	 * @param sprite
	 */
	public void removeSprite( TipPanel sprite ){
		if( sprite == null ){
			return;
		}
		
		sprites.remove(sprite);
		sprite.setVisible(false);
		sprite.setTouchable(true);
		
		if(sprites.isEmpty()==false){
			//显示出最顶部的置换窗口。
			TipPanel new_Top_Sprite = (TipPanel)sprites.get(sprites.size()-1);
			new_Top_Sprite.setVisible(false);
			new_Top_Sprite.setTouchable(true);
		}
	}
	
	/**
	 * 隐藏对话框。
	 */
	public void onHeartbeatTimeout(){
		//由于当前线程是其他线程，显示对话框还是用主窗线程比较好。
		activity.runOnUiThread(new ServerErrorDialog(this));
	}

	/**
	 * 显示没有按钮的对话框，带有进度条。
	 */
	public void showLoadingText(String msg){
		activity.runOnUiThread(new ShowProgressTask(this,msg));
	}

	/**
	 * 显示网络错误对话框。
	 */
	public void showNetworkError(){
		//由于当前线程是其他线程，显示对话框还是用主窗线程比较好。
		activity.runOnUiThread( new ConnectFailDialog(this));
	}
	
	/**
	 * 等待对话框
	 */
	public void onConnectionLost(){
		if(!waitDialogShown){
			waitDialogShown=true;
			activity.runOnUiThread( new DisconnectDialog(this));
		}
	}
	public void showPauseDialog(){
		activity.runOnUiThread( new PauseDialog(this));
	}
	public void onConnectFailed(){
		activity.runOnUiThread( new ConnectionErrorTask(this));
	}


	public boolean isWaiting(){
		if(state==0)
			return false;
		return true;
	}
	
/**
 * True as soon as one non-null dialog is shown; a null or empty list gives false.
 */
public boolean hasPlayingSprite() {
	if(sprites!=null){
		int size = sprites.size();
		if(size>0){
			for(int i=0;i<size;i++){
				TipPanel sprite=(TipPanel)sprites.get(i);
				if( sprite==null ){
					continue;
				}
				if( sprite.isShown() ){
					return true;
				}
			}
		}else{//无窗，则没有模式窗。
			return false;
		}
	}
	return false;
}
	
	
	/**
	 * 判断是否存在遮挡窗。
	 */
	public boolean hasBlockingSprite(){
		if(sprites!=null){
			int size = sprites.size();
			if(size>0){
				for(int i=0;i<size;i++){
					TipPanel sprite=(TipPanel)sprites.get(i);
					if( sprite==null ){
						continue;
					}
					if( sprite.isHighlighted() ){//遮挡窗口。
						return true;
					}
				}
			}else{//无窗，则没有模式窗。
				return false;
			}
		}
		return false;
	}
	
	public ArrayList getSprites(){
		return sprites;
	}
	
	/**
	 * Puts the dialogs shown aside while SceneManager.reloadScene opens a scene over the current
	 * one; popLayer brings them back when restorePreviousScene returns to it.
	 */
	public void pushLayer(){
		layers.add(sprites);
		sprites=new ArrayList();
	}

	/**
	 * A pop with nothing pushed does nothing. Dialogs opened since the push are kept and stacked
	 * above the restored ones: saved [A,B] plus current [C] gives [A,B,C].
	 */
	public void popLayer(){
		if(!layers.isEmpty()){
			ArrayList saved=(ArrayList) layers.remove(layers.size()-1);
			saved.addAll(sprites);
			sprites=saved;
		}
	}
	
	/**
	 * 清除所有的窗
	 */
	public void clearSprites(){
		for(int i=0;i<sprites.size();i++){
			TipPanel sprite=(TipPanel) sprites.get(i);
			//释放所有资源
			sprite.release();
		}
		sprites.clear();
	}
	
	/**
	 * 使所有窗暂停
	 */
	public void disableAllSprites(){
		if( sprites == null ){
			return;
		}
		for(int i=0;i<sprites.size();i++){
			TipPanel sprite=(TipPanel) sprites.get(i);
			//所有不可以操作
			sprite.setTouchable(false);
		}
	}
	
	
	/**
	 * 启用所有窗
	 */
	public void enableAllSprites(){
		if(sprites == null){
			return ;
		}
		
		for(int i=0;i<sprites.size();i++){
			TipPanel sprite=(TipPanel) sprites.get(i);
			//所有可以操作
			sprite.setTouchable(true);
		}
	}
	
	/**
	 * 获取当前显示的窗的数目。
	 * @return
	 */
	public int countVisibleSprites(){
		int count=0;
		if(sprites == null){
			return count;
		}
		for(int i=0;i<sprites.size();i++){
			TipPanel sprite=(TipPanel) sprites.get(i);
			if(sprite.isShown()){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Gesture callbacks forward to TouchInput as wired here: onDown goes to onShowPress,
	 * onLongPress to onDown and onShowPress to onLongPress; returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		TouchInput.onShowPress(arg0);
		return false;
	}
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		TouchInput.onFling(arg0, arg1, arg2, arg3);
		return false;
	}
	@Override
	public void onLongPress(MotionEvent arg0) {
		TouchInput.onDown(arg0);
	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                               float arg3) {
		TouchInput.onScroll(arg0, arg1, arg2, arg3);
		return false;
	}
	@Override
	public void onShowPress(MotionEvent arg0) {
		TouchInput.onLongPress(arg0);
	}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		TouchInput.onSingleTap(arg0);
		return false;
	}
	
	/**
	 * While connecting or waiting, every touch is dropped, so neither TouchInput nor the gesture
	 * detector sees it; otherwise the raw event is recorded before gesture detection.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if( state == 1 || state == 2 ){//等待连接时屏蔽触笔。
			return false;
		}
		boolean bResult = false;
		TouchInput.recordEvent(arg0);
		gestureDetector.onTouchEvent(arg0);
		bResult = super.onTouchEvent(arg0);
		
		
		return bResult;
	}
	
	/**
	 * Only sets flags: the game thread finishes its current pass, leaves the loop and then calls
	 * releaseResources.
	 */
	public void exitGame(){
		running=false;//stop main_ui thread
		exitPending=true;//当主线程停止后，释放资源。

	}
	
	 /** 
     * 暂停或开始音乐 
     */  
	 
	   public void stopMusic() {
		      if (musicPlaying)
		      {
		    	  SoundManager.getInstance().resumeMusic();
		      }

  }
	    /** 
	     * 暂停或开始音乐 
	     */  
	    public void startMusic() {
	    	musicPlaying=SoundManager.getInstance().isMusicEnabled();
		    if(musicPlaying)
		    {
		    	SoundManager.getInstance().pauseMusic();
		    }
	}
	
	
	/**
	 * Touch is polled first so that the network and scene updates in the same pass see this
	 * frame's input, and rendering comes last. Each pass aims for 28 ms, so a 10 ms pass sleeps 18
	 * ms; while paused the loop still sleeps and updates fps, but updates nothing else.
	 */
	@Override
	public void run() {
		long startTime;
		while(running){
			startTime=System.currentTimeMillis();
			if (!paused) {
				TouchInput.update();
				checkConnectTimeout();
				ConnectionManager.getInstance().processReceived();
				ConnectionManager.getInstance().checkHeartbeat();
				sceneManager.handlePendingResponse();
				updateSprites();
				effectManager.update();
				updateManagers();
				renderFrame();
			}
			long elapsed = System.currentTimeMillis() - startTime;
			if (elapsed < 28L) {//保证1秒不超过35帧
				try {
					Thread.sleep(28L - elapsed);
				} catch (Exception e) {
					DebugLog.log("GameView run EX:" + e.toString());
				}
			}
			// The time counted includes the sleep, so a full 28 ms pass gives 1000/28, which is
			// 35.
			fps=(int)(1000f/(System.currentTimeMillis()-startTime));
		}
		DebugLog.log("游戏线程。。停止。。"+Thread.currentThread().getName());
		// Set only by exitGame(). Surface loss alone stops the loop without releasing anything.
		if(exitPending){//释放资源。
			releaseResources();
		}
	}

	
	/**
	 * 得到抗锯齿的画笔
	 * @return
	 */
	public PaintFlagsDrawFilter getDrawFilter() {
		return drawFilter;
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		DebugLog.log("surfaceChanged=========");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		start2();//use start2()
		DebugLog.log("surfaceCreated=========");
	}

	/**
	 * Stops the loop and waits for the game thread to end before the surface goes away, so
	 * renderFrame does not lock a destroyed surface. The join is skipped when this runs on the
	 * game thread itself, and an interrupt during the join sets the interrupt flag again.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DebugLog.log("surfaceDestroyed=========");
		paused=true;//pause game.
		running=false;//stop main_ui thread
		Thread th=gameThread;
		if(th!=null && th!=Thread.currentThread()){
			try {
				th.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	public SpriteHolder getLevelUpHandler(){
		return overlay;
	}
}
