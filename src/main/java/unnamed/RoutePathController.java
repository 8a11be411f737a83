/*
 * Moves an animated sprite along a route of map points one straight segment at a time, looping the
 * trip. The constructor loads route 1; start() picks a random sprite and begins at the first
 * segment; update(), run each frame, advances the PathMover, keeps the Animator on its position
 * and chains segments until the last point, then waits five seconds and restarts. Missing points
 * or bad route data put it in error state 3, where nothing moves or draws.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.HashMap;

public class RoutePathController{
    private PathMover mover;
    private Animator renderer;
    private CityManager game;
    private HashMap pointMap;
    private CarPath route;
    /**
     * Index in the route's point list where the current segment starts; the segment ends at
     * pointIndex + 1.
     */
    private int pointIndex;
    private byte routeId;
    /**
     * 0 before start, 1 moving, 2 waiting after the last point, 3 error; only state 1 draws.
     */
    private byte state;
    private long stateStartTime;
    private Path path;

    public RoutePathController(CityManager game){
        this.game = game;
        this.mover = new PathMover();
        renderer = new Animator();
        pointMap = game.getPointMap();
        path = new Path();
        
        // State stays 0 here, so nothing moves or draws until start() is called.
        loadRoute((byte)1);
    }

    /**
     * Builds path from the route's point ids, moveTo for the first and lineTo for the rest; a
     * missing point stops the loop in error state 3 with path only partly built.
     */
    public void loadRoute(byte routeId) {
    	route = (CarPath) game.getRouteMap().get(routeId);
    	this.routeId = routeId;
    	this.path.reset();
        byte[] pointID = route.getValues();
        for (int i = 0; i < pointID.length; i++){
        	CarPosition p = (CarPosition)pointMap.get(Byte.valueOf(pointID[i]));
        	if (p == null){
        		setState((byte)3);
        		return;
        	}
        	if (i == 0){
        		path.moveTo(p.getPosX(), p.getPosY());
        	}else {
        		path.lineTo(p.getPosX(), p.getPosY());
        	}
        }
    }
    
    
    /**
     * Sets up the segment from this index to the next and restarts the animation there, looping
     * endlessly with the starting point's flag as action. Returns false, leaving mover and
     * renderer alone, on null route values, an index past the end or a point missing from the map.
     */
    private boolean moveToNextPoint(byte runNextPointIndex){
    	pointIndex = runNextPointIndex;
    	byte[] pointID = route.getValues();
    	if (pointID == null){
    		DebugLog.log("汽车路径表有问题。。。" + routeId);
            return false;
    	}
    	if (pointIndex >= pointID.length){
    		DebugLog.log("起始点的索引不合法。。runPointIndex:" + pointIndex + "pointID.length:" + pointID.length);
    		return false;
    	}
    	CarPosition prePoint = (CarPosition)pointMap.get(Byte.valueOf(pointID[pointIndex]));
        if (prePoint == null) {
            DebugLog.log("找不到起始点。" + pointIndex);
            return false;
        }
        if (runNextPointIndex + 1 >= pointID.length){
            DebugLog.log("下一点索引不合法 runNextPointIndex:" + (runNextPointIndex + 1) + "pointID.length:" + pointID.length );
            return false;
        }
        CarPosition nextPoint = (CarPosition)pointMap.get(Byte.valueOf(pointID[runNextPointIndex + 1]));
        if (nextPoint == null) {
            DebugLog.log("找不到下一点:" + (runNextPointIndex + 1));
            return false;
        }

        int startX = prePoint.getPosX();
        int startY = prePoint.getPosY();
        int endX = nextPoint.getPosX();
        int endY = nextPoint.getPosY();

        mover.setSegment(startX, startY, endX, endY, 2.0F);
        renderer.setPosition((int)mover.getCurrentX(), (int)mover.getCurrentY());
        renderer.setAction(prePoint.getFlag());
        renderer.setLoopCount(-1);
        renderer.play();

        return true;
    }

    public void start(){
        setState((byte)1);
    }


    public void draw(Canvas canvas, Paint paint){
        switch (state) {
	    case 1:
	        renderer.draw(canvas, paint);
	        break;
        }   
    }


    public void update(){
        switch (state) {
	    case 1:
	        mover.update();
	        renderer.setPosition((int)mover.getCurrentX(), (int)mover.getCurrentY());
	        renderer.update();
	
	        // With four points, arriving at the end of segment 2 to 3 gives next = 3; 3 + 1 is not
	        // below 4, so the trip ends in state 2, while on segment 1 to 2, next = 2 passes and
	        // segment 2 to 3 begins.
	        if (mover.isArrived()){
	        	byte[] pointID = route.getValues();
	        	if (pointID == null){
	        		DebugLog.log("汽车路径表有问题。。。11");
	        	}else {
	        		int next = pointIndex +1;
	        		if (next + 1 < pointID.length){//还可以往下走
	        			moveToNextPoint((byte)next);
	        		}else {//路径结束
	        			setState((byte)2);
	        		}
	        	}
	        }
	        break;
	
	    case 2:
	        if (System.currentTimeMillis() - stateStartTime >= 5000L)
	        	start();
       }
    }

    public void release() {
        game = null;
        mover = null;
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        pointMap = null;
        route = null;
        pointIndex = 0;
        path = null;
    }

    /**
     * The new state is stored before the switch, so the nested setState(3) after a failed first
     * segment is what remains.
     */
    private void setState(byte state) {
        byte prevState = this.state;
        this.state = state;
        switch (state) {
	    case 1:
	    	if (prevState == 1){
	    		DebugLog.log("这哥们儿正在路径上走着呢。。。要重新从头开始运行？？？？");
	    	}	
	    	byte[] extra = route.getExtra();
	    	// A random entry of the route's extra bytes names the animation to load.
	    	int r = GraphicsUtil.randomInt(0, extra.length - 1);
	    	SpriteData data = ResourceCache.getAnimation("" + extra[r]);
	    	renderer.setSprite(data);
	    	if (!moveToNextPoint((byte)0)){//如果初次不能移动，那么进入错误状态，因为数据表有问题
	    		setState((byte)3);
	    	}
	        break;
	    case 3:
	    	DebugLog.log("设置错误状态。。。。数据表有问题路径ID:"+routeId);
	    	break;
	    case 2:
	        stateStartTime = System.currentTimeMillis();
        }   
    }
}
