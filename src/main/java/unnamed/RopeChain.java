/*
 * Moves a chain of sprite segments along a list of points. The head steps toward the next point on
 * each update, and each later segment trails the one before it by at most one frame size per axis,
 * taking over that segment's previous rotation. All segments are cut from one texture strip of
 * square frames. Add points with addPoint, call start to place every segment on the first point,
 * then call update repeatedly. When the path ends, repeatCount decides whether the run restarts or
 * stops; after release the object cannot be used.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.util.ArrayList;

/** 绳链控制类 */
public class RopeChain
{
    /** 链节 */
    private ArrayList segments;

    /** 每段的帧尺寸 */
    private int frameSize;

    /** 每段的帧高度 */
    private int frameHeight;

    /** 每帧的朝向 */
    private int direction;

    /** 当前坐标 */
    private int curX, curY;

    /** 目标坐标 */
    private int targetX, targetY;

    /** 移动速度 */
    private int stepX, stepY;

    /** 链当前状态 */
    private byte state;

    /** X、Y移动方向 */
    private byte dirX, dirY;

    /** 当前节点索引 */
    private int pathIndex;

    /** 移动路径 */
    private ArrayList path;

    /** 移动次数 */
    private int repeatCount;

    /** 帧数 */
    private int frameCount;

    /** 修改状态
     * 
     * @param state 目标状态 */
    private void setState(byte state)
    {
        // State 2 means moving. State 0 is the initial state, and state 1 is set once the repeats
        // run out; update moves nothing outside state 2. Entering state 2 rewinds to the first
        // path point, or to 0,0 for an empty path, and stacks every segment there.
        this.state = state;
        switch (this.state)
        {
            case 2:
                pathIndex = 0;
                if (path.size() > 0)
                {
                    Point point = (Point) path.get(pathIndex);
                    curX = point.x;
                    curY = point.y;
                }
                else
                {
                    curX = 0;
                    curY = 0;
                }
                computeDirection();
                for (int i = 0; i < segments.size(); i++)
                {
                    ((Sprite) segments.get(i)).setPosition(curX, curY);
                }
                break;
            default:
                break;
        }
    }

    /** 计算方向 */
    private void computeDirection()
    {
        // The target is the next path point, or the current position at the path's end. dirX and
        // dirY are 2 for increasing, 1 for decreasing and 0 for unchanged. direction is set to 0
        // or 3 for x and then to 5 or 6 for y, so any y movement overrides the x value. It keeps
        // its old value when neither coordinate changes.
        int nextIndex = pathIndex + 1;
        if (nextIndex < path.size())
        {
            Point point = (Point) path.get(nextIndex);
            targetX = point.x;
            targetY = point.y;
        }
        else
        {
            targetX = curX;
            targetY = curY;
        }
        if (curX < targetX)
        {
            dirX = 2;
            direction = 0;
        }
        else if (curX > targetX)
        {
            dirX = 1;
            direction = 3;
        }
        else
        {
            dirX = 0;
        }
        if (curY < targetY)
        {
            dirY = 2;
            direction = 5;
        }
        else if (curY > targetY)
        {
            dirY = 1;
            direction = 6;
        }
        else
        {
            dirY = 0;
        }
    }

    /** 递增移动目标 */
    private void advanceTarget()
    {
        // With path A,B,C: reaching B sets pathIndex to 1, which is below 2, so C becomes the
        // target; reaching C sets it to 2 and ends the run. A repeatCount of -1 or less repeats
        // forever. Otherwise it counts traversals: with 2, the first end leaves 1 and restarts,
        // and the second leaves 0 and stops in state 1.
        ++pathIndex;
        if (pathIndex < path.size() - 1)
        {
            // 继续移动
            computeDirection();
        }
        else
        {
            // 移动完毕
            if (repeatCount <= -1)
            {
                // 无限次数，继续移动
                start();
            }
            else
            {
                int remaining = repeatCount - 1;
                if (remaining <= 0)
                {
                    // 次数用完,停止移动
                    setState((byte) 1);
                }
                else
                {
                    repeatCount = remaining;
                    start();
                }
            }
        }
    }

    /** 构造器
     * 
     * @param texture 用于生成帧的纹理 */
    public RopeChain(Bitmap texture)
    {
        // Frames are square and as tall as the texture, with one segment per whole frame across
        // its width. A 320 x 32 strip gives 10 segments, and leftover columns are ignored. Segment
        // i shows frame frameCount-1-i, so the head (segment 0) uses the last frame.
        frameHeight = texture.getHeight();
        frameSize = frameHeight;
        frameCount = texture.getWidth() / frameSize;
        segments = new ArrayList();
        for (int i = 0; i < frameCount; i++)
        {
            Sprite segment = new Sprite(this, texture);
            segments.add(segment);
        }
        // 设置每帧
        for (int i = 0; i < frameCount; i++)
        {
            Sprite segment = (Sprite) segments.get(i);
            segment.setFrame(frameCount - 1 - i);
        }
        path = new ArrayList();
        pathIndex = 0;
        curX = 0;
        curY = 0;
        targetX = 0;
        targetY = 0;
        dirX = 0;
        dirY = 0;
        // By default the chain moves one frame size per update on each axis and runs the path
        // once.
        stepX = frameSize;
        stepY = frameHeight;
        setState((byte) 0);
        repeatCount = 1;
    }

    /** 获取帧数量
     * 
     * @return 帧数量 */
    public int getSegmentCount()
    {
        return frameCount;
    }

    /** 设置移动次数
     * 
     * @param count 移动次数 */
    public void setRepeatCount(int count)
    {
        this.repeatCount = count;
    }

    /** 绘制
     * 
     * @param canvas 画布
     * @param paint 画笔 */
    public void drawAll(Canvas canvas, Paint paint)
    {
        // Drawn from the tail back to the head, so the head is painted last and ends up on top.
        for (int i = segments.size() - 1; i >= 0; --i)
        {
            ((Sprite) segments.get(i)).draw(canvas, paint);
        }
    }

    /** 绘制
     * 
     * @param canvas 画布
     * @param paint 画笔
     * @param x 绘制起点X
     * @param y 绘制起点Y */
    public void drawAllAt(Canvas canvas, Paint paint, int x, int y)
    {
        for (int i = segments.size() - 1; i >= 0; --i)
        {
            ((Sprite) segments.get(i)).drawAt(canvas, paint, x, y);
        }
    }

    /** 增加路径中的坐标
     * 
     * @param point 目标坐标 */
    public void addPoint(Point point)
    {
        // Null points are skipped. The path size is reread at every step, so points added later
        // are still reached.
        if (point != null)
        {
            path.add(point);
        }
    }

    /** 开始移动 */
    public void start()
    {
        // Needs path and segments. Calling it again restarts from the first point.
        setState((byte) 2);
    }

    /** 设置X方向移动速度
     * 
     * @param x x移动速度 */
    public void setStepX(int x)
    {
        this.stepX = x;
    }

    /** 设置Y方向移动速度
     * 
     * @param y y移动速度 */
    public void setStepY(int y)
    {
        this.stepY = y;
    }

    /** 更新 */
    public void update()
    {
        for (int i = 0; i < segments.size(); i++)
        {
            ((Sprite) segments.get(i)).reset();
        }
        switch (state)
        {
            case 2:
                // Steps toward the target by stepX and stepY and clamps so it never overshoots.
                // From x 10 toward 25 with a step of 8, x goes to 18, then 26, which is clamped to
                // 25.
                int tempX = curX;
                int tempY = curY;
                int targetX = this.targetX;
                int targetY = this.targetY;
                if (dirX == 1)
                {
                    tempX -= stepX;
                    if (tempX <= targetX)
                    {
                        tempX = targetX;
                    }
                }
                else if (dirX == 2)
                {
                    tempX += stepX;
                    if (tempX >= targetX)
                    {
                        tempX = targetX;
                    }
                }
                if (dirY == 1)
                {
                    tempY -= stepY;
                    if (tempY <= targetY)
                    {
                        tempY = targetY;
                    }
                }
                else if (dirY == 2)
                {
                    tempY += stepY;
                    if (tempY >= targetY)
                    {
                        tempY = targetY;
                    }
                }
                curX = tempX;
                curY = tempY;
                // Once both coordinates arrive, the next target is chosen before the head is
                // placed. A restart therefore puts the head straight onto the first point.
                if (tempX == targetX && tempY == targetY)
                {
                    advanceTarget();
                }
                // 调整第一节点
                Sprite firstSegment = (Sprite) segments.get(0);
                firstSegment.setPosition(curX, curY);
                firstSegment.setRotation(direction);
                // 调整后续节点
                for (int i = 1; i < segments.size(); i++)
                {
                    // Each follower heads for its predecessor's prev coordinates but stays at most
                    // one frame size behind the predecessor's current position on each axis. For
                    // example, with frameSize 32 and a predecessor going from x 100 to 108, 108-32
                    // = 76 lies behind 100, so the follower moves to 100. An axis with no movement
                    // takes the prev coordinate as is. Copying the previous rotation passes a turn
                    // down the chain one segment per update.
                    Sprite lastSegment = (Sprite) segments.get(i - 1);
                    // x方向调整
                    tempX = lastSegment.getPrevX();
                    tempY = lastSegment.getPrevY();
                    if (lastSegment.getPrevX() < lastSegment.getX())
                    {
                        tempX = lastSegment.getX() - frameSize;
                        if (tempX < lastSegment.getPrevX())
                        {
                            tempX = lastSegment.getPrevX();
                        }
                    }
                    else if (lastSegment.getPrevX() > lastSegment.getX())
                    {
                        tempX = lastSegment.getX() + frameSize;
                        if (tempX > lastSegment.getPrevX())
                        {
                            tempX = lastSegment.getPrevX();
                        }
                    }
                    // y方向调整
                    if (lastSegment.getPrevY() < lastSegment.getY())
                    {
                        tempY = lastSegment.getY() - frameHeight;
                        if (tempY < lastSegment.getPrevY())
                        {
                            tempY = lastSegment.getPrevY();
                        }
                    }
                    else if (lastSegment.getPrevY() > lastSegment.getY())
                    {
                        tempY = lastSegment.getY() + frameHeight;
                        if (tempY > lastSegment.getPrevY())
                        {
                            tempY = lastSegment.getPrevY();
                        }
                    }
                    Sprite nextSegment = (Sprite) segments.get(i);
                    nextSegment.setPosition(tempX, tempY);
                    nextSegment.setRotation(lastSegment.getPrevRotation());
                }
                break;
            default:
                break;
        }
    }

    /** 释放资源 */
    public void release()
    {
        // Recycles every sprite and drops both lists. Any later call that touches path or segments
        // throws NullPointerException.
        if (path != null)
        {
            path.clear();
            path = null;
        }
        Sprite sprite;
        if (segments != null)
        {
            for (int i = 0; i < segments.size(); ++i)
            {
                sprite = (Sprite) segments.get(i);
                if (sprite != null)
                {
                    sprite.recycle();
                }
            }
            segments.clear();
            segments = null;
        }
    }
}
