/*
 * Counts down a duration in whole seconds from the moment the state is set to 1. tick recomputes
 * the remaining seconds and, once they reach zero, switches the state to 5 and sends one message
 * through the connection manager. The codes, elapsed value and callback are only stored for
 * callers.
 */
package unnamed;

public class CountdownTimer
{
	private int duration;//持续持间
	private long startTime;//记录启动时间
	private long elapsed;//运行时间
	private byte firstCode; //一级代码
	private byte secondCode; //二级代码
	private byte state;//状态
	private int remaining;//剩余时间
	private ArmyDetail callback = null;
	
	public ArmyDetail getCallback()
	{
		return callback;
	}

	public void setState(byte value)
	{
		state = value;
		// Only state 1 restarts the clock, so setting 1 again while running starts the countdown
		// over.
		if (state == 1)
		{
			startTime = System.currentTimeMillis();
		}
	}
	
	public void setCodes(byte firstCode, byte secondCode)
	{
		this.firstCode = firstCode;
		this.secondCode = secondCode;
	}
	
	/**
	 * 设置计时器的持续时间
	 * @param duration
	 */
	public void setDuration(int duration)
	{
		this.duration = duration;
	}
	
	public void setElapsed(long elapsed)
	{
		this.elapsed = elapsed;
	}
	
	public void setCallback(ArmyDetail callback)
	{
		this.callback = callback;
	}
	
	public byte getState()
	{
		return state;
	}
	
	public long getElapsed()
	{
		return elapsed;
	}
	
	public byte getFirstCode()
	{
		return firstCode;
	}
	
	public byte getSecondCode()
	{
		return secondCode;
	}
	
	/**
	 * 更新计时器
	 */
	public void tick()
	{
		if (state == 1)
		{
			// Example: duration 60 and 61.5 seconds since start gives 61 after integer division,
			// so remaining is -1 and is clamped to 0.
			int currentTime = (int)(((System.currentTimeMillis()-startTime) / 1000));
			remaining = duration - currentTime;
			if (remaining <= 0)
			{
				remaining = 0;
				// Leaving state 1 makes later ticks do nothing, so the message goes out once per
				// run.
				this.setState((byte) 5);
				ConnectionManager.getInstance().sendMessage((byte) 25, (byte) 6);
			}
		}
	}
	
	/**
	 * 获取剩余时间
	 * @return
	 */
	public int getRemaining()
	{
		return remaining;
	}
	
	public boolean isFinished()
	{
		return state != 1;
	}
	
	public void release()
	{
		if (callback != null)
		{
			callback.releaseBitmap();
			callback = null;
		}
	}
}
