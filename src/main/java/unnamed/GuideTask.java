/*
 * Reads a guide task as four UTF strings and splits its goto id into up to five two-digit step
 * numbers. The result is exposed through flags and getters. A goto id of "0" means there is no
 * goto step.
 */
package unnamed;

import java.io.DataInputStream;

public class GuideTask {

	private String taskId;
	private String taskName;
	private String taskDesc;
	private String gotoId;

	/**
	 * If a read fails, the exception is logged. The fields not yet read stay null and parsed stays
	 * false.
	 */
	public GuideTask(DataInputStream dis) {
		try {
			taskId = dis.readUTF();
			taskName = dis.readUTF();
			taskDesc = dis.readUTF();
			gotoId = dis.readUTF();
			
			parseGotoId(gotoId);
		} catch (Exception e) {
			DebugLog.log("异常，解码任务前往数据异常。");
		}
	}

	/**
	 * A four-character id such as "0305" gives stepOne 3 and stepFive 5, with multiStep false and
	 * hasReward true. A longer id such as "0102030400" fills all five steps; here stepFive is 0,
	 * so hasReward is false.
	 */
	private void parseGotoId(String s) {
		parsed = false;
		hasReward=false;
		if (s == null || "".equals(s)) {
			DebugLog.log("异常。传入的引导Id不合法，gotoId = " + s + "_taskId = " + taskId);
			return;
		}
		if ("0".equals(s)) {
			DebugLog.log("此任务不需要前往功能____taskId  = " + taskId);
		} else {
			stepOne = 0;
			stepTwo = 0;
			stepThree = 0;
			stepFour = 0;
			stepFive = 0;
			parsed = true;
			if(s.length()<=4){
				stepOne = parseTwoDigits(s.substring(0,2));
				stepFive = parseTwoDigits(s.substring(2,4));
				
				multiStep = false;
			}else{
				stepOne = parseTwoDigits(s.substring(0,2));
				stepTwo = parseTwoDigits(s.substring(2,4));
				stepThree = parseTwoDigits(s.substring(4,6));
				stepFour = parseTwoDigits(s.substring(6,8));
				stepFive = parseTwoDigits(s.substring(8,10));
			    multiStep = true;
			}
			
			if(stepFive>0){
				hasReward = true;
			}
		}
	}

	/**
	 * "07" gives 7, "00" gives 0 and "12" gives 12. Any string whose length is not 2 gives 0.
	 */
	private int parseTwoDigits(String s) {
		int index = 0;
		if (s == null || "".equals(s)) {
			DebugLog.log("数据不合法");
			return index;
		}
		if (s.length() == 2) {
			if ("0".equals(s.substring(0, 1))) {
				if (!"0".equals(s.substring(1, 2))) {
					index = Integer.parseInt(s.substring(1, 2));
				}
			} else {
				index = Integer.parseInt(s.substring(0, 2));
			}
		}
		return index;
	}

	private boolean parsed;
	private int stepOne;
	private int stepTwo;
	private int stepThree;
	private int stepFour;
	private int stepFive;
	
	private boolean multiStep;
	
	private boolean hasReward;

	public String getTaskId() {
		return taskId;
	}

	public int getStepFive() {
		return stepFive;
	}

	public boolean isRewardAvailable() {
		return hasReward;
	}

	public int getStepOne() {
		return stepOne;
	}

	public int getStepTwo() {
		return stepTwo;
	}

	public int getStepThree() {
		return stepThree;
	}

	public int getStepFour() {
		return stepFour;
	}

	public boolean isMultiStep() {
		return multiStep;
	}

	public boolean isParsed() {
		return parsed;
	}
}
