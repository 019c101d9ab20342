package jp.co.ixdadex.healthcare.communicationlibrary.ogsc;

import android.content.SharedPreferences;
import android.os.Bundle;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetDeviceSettingCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.CommandFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqConnection;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.OhqFrame;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtil;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.ChecksumUtil;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;

public class SyncTaskM implements OgscDevice {
	String logTag = SyncTaskM.CLASS_NAME_TAG;

	private OhqConnection communicator = null;
	private MemoryMapAnalyzer memoryMap = null;

	private SharedPreferences preferences = null;
	private Bundle defaultSettings = createDefaultEquipmentBundle();
	private Bundle commandParameters = createDefaultSettingsBundle();
	private Bundle bundle = new Bundle();

	private byte[] dataBuffer = null;														/* byte array for data */

	private Bundle memoryMapBundle = null;
	private byte[] memoryMap2 = null;
	private Bundle responseBundle = null;

	private OCLTimeSetting timeSetting = null;
	private Calendar calendar = null;  //Calendar Instance
	private long lastTimestamp2 = 0L;

	private ArrayList<OhqFrame> identifierList = new ArrayList<>();
	private ArrayList<UserInfo> flagList = null;
	private ArrayList<CommandFrame> commands = new ArrayList<>();
	private int sequenceNumber = 0;

	private OGSCOnGetDeviceSettingCallback deviceSettingCallback = null;

	/** Brings the update counters of the pending user settings in line with the device's counters. */
	static void updateSettingCounters(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		// Loops over a copy of the keys because entries are removed or replaced while iterating.
		// Block "0" is left to prepareTimeSetting.
		for (String key : new HashSet<>(task.responseBundle.keySet())) {
			if (key != null && !key.equals("0")) {
				// "%x" gives the hex keys "1013" and "1b". Counter values must be decimal text, or
				// Long.parseLong throws.
				String counterKey = String.format(Locale.US, "%x", Integer.valueOf(4115));
				String flagKey = String.format(Locale.US, "%x", Integer.valueOf(27));
				Bundle response = task.responseBundle.getBundle(key);
				if (response != null) {
					Bundle responseCounter = response.getBundle(counterKey);
					String responseValue = null;
					if (responseCounter != null) {
						responseValue = responseCounter.getString("data");
					}
					Bundle responseFlag = response.getBundle(flagKey);
					String flag = responseFlag != null ? responseFlag.getString("data", "0") : "0";
					Bundle current = task.memoryMapBundle.getBundle(key);
					if (current != null) {
						Bundle currentCounter = current.getBundle(counterKey);
						if (currentCounter != null) {
							String currentValue = currentCounter.getString("data");
							if (currentValue != null) {
								long currentCount = Long.parseLong(currentValue);
								Bundle updated;
								if (responseValue != null) {
									long responseCount = Long.parseLong(responseValue);
									// the device already holds a newer setting
									if (currentCount > responseCount) {
										task.responseBundle.remove(key);
										continue;
									}
									// A response counter higher than the device counter leaves the
									// entry unchanged.
									if (currentCount != responseCount) {
										continue;
									}
									// nothing changed on this side
									if (flag.equals("0")) {
										task.responseBundle.remove(key);
										continue;
									}
									updated = BundleUtil.copy(response);
									// When both counters match and the flag is set, the counter is
									// raised by one, for example 7 to "8".
									responseCounter.putString("data",
											String.format(Locale.US, "%d", Long.valueOf(responseCount + 1L)));
									updated.putBundle(counterKey, responseCounter);
								} else {
									updated = BundleUtil.copy(response);
									Bundle counterCopy = BundleUtil.copy(currentCounter);
									counterCopy.putString("data",
											String.format(Locale.US, "%d", Long.valueOf(currentCount + 1L)));
									updated.putBundle(counterKey, counterCopy);
								}
								task.responseBundle.putBundle(key, updated);
							}
						}
					}
				}
			}
		}
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
	}

	/** Computes the time to write to the device and decides whether it has to be written. */
	static void prepareTimeSetting(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		String updateTime;
		if (task.commandParameters.getBoolean("adjust_updateTime_support")) {
			Calendar setTime = task.timeSetting.getSetTime();
			DebugLog.eLogKind adjustStartKind = DebugLog.eLogKind.S;
			int adjustMillis;
			if (task.preferences != null) {
				// average of the stored delays of earlier time settings
				int diffSum = 0;
				int count;
				for (count = 0; count < 5; count++) {
					String diffKey = String.format(Locale.US, "time_setting_diff_%d", Integer.valueOf(count));
					long diffTime = task.preferences.getLong(diffKey, -1L);
					DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
					Object[] logArgs = {"diffTime[", count, "]:", diffTime};
					// A missing slot (-1) or a negative stored delay ends the averaging at that
					// slot, so later slots are ignored.
					if (diffTime < 0L) {
						break;
					}
					diffSum = (int) (diffSum + diffTime);
				}
				// With no stored delays, or a sum of 0, 1000 ms is used. For example, delays of
				// 800, 1200 and 1000 average 1000 ms. The average is capped at 5000 ms.
				if (diffSum > 0 && count > 0) {
					adjustMillis = diffSum / count;
					if (adjustMillis > 5000) {
						adjustMillis = 5000;
					}
				} else {
					adjustMillis = 1000;
				}
				DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
				Object[] logArgs = {"adjustTime:", adjustMillis};
				DebugLog.eLogKind adjustEndKind = DebugLog.eLogKind.E;
			} else {
				adjustMillis = 1000;
			}
			DebugLog.eLogKind formatStartKind = DebugLog.eLogKind.S;
			if (setTime != null) {
				Calendar newTime = (Calendar) setTime.clone();
				// The time sent is the set time plus the average delay plus one second, with
				// milliseconds dropped by the format. For example, 10:00:00.500 plus 1000 ms plus
				// 1 s gives "…100002". Calendar months are zero-based, hence the +1.
				newTime.add(Calendar.MILLISECOND, adjustMillis);
				newTime.add(Calendar.SECOND, 1);
				updateTime = String.format(Locale.US, "%1$04d%2$02d%3$02d%4$02d%5$02d%6$02d",
						Integer.valueOf(newTime.get(Calendar.YEAR)),
						Integer.valueOf(newTime.get(Calendar.MONTH) + 1), Integer.valueOf(newTime.get(Calendar.DAY_OF_MONTH)),
						Integer.valueOf(newTime.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(newTime.get(Calendar.MINUTE)),
						Integer.valueOf(newTime.get(Calendar.SECOND)));
				// Only this branch stores the calendar, so getTimeSettingWait returns -1 after the
				// unadjusted branch.
				task.calendar = newTime;
				DebugLog.eLogKind formatEndKind = DebugLog.eLogKind.E;
			} else {
				OgscLog.print(task.logTag, DebugLog.eLogKind.M, "date error");
				updateTime = null;
			}
		} else {
			Calendar setTime = task.timeSetting.getSetTime();
			DebugLog.eLogKind formatStartKind = DebugLog.eLogKind.S;
			if (setTime != null) {
				Calendar newTime = (Calendar) setTime.clone();
				newTime.add(Calendar.SECOND, 1);
				updateTime = String.format(Locale.US, "%1$04d%2$02d%3$02d%4$02d%5$02d%6$02d",
						Integer.valueOf(newTime.get(Calendar.YEAR)),
						Integer.valueOf(newTime.get(Calendar.MONTH) + 1), Integer.valueOf(newTime.get(Calendar.DAY_OF_MONTH)),
						Integer.valueOf(newTime.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(newTime.get(Calendar.MINUTE)),
						Integer.valueOf(newTime.get(Calendar.SECOND)));
				DebugLog.eLogKind formatEndKind = DebugLog.eLogKind.E;
			} else {
				OgscLog.print(task.logTag, DebugLog.eLogKind.M, "date error");
				updateTime = null;
			}
		}
		Bundle timeData = new Bundle();
		timeData.putString("data", updateTime);
		timeData.putInt("exponent", 0);
		timeData.putInt("unit", 0);
		DebugLog.eLogKind settingStartKind = DebugLog.eLogKind.S;
		Bundle settingInfo;
		if (task.memoryMapBundle.containsKey("0")) {
			settingInfo = task.memoryMapBundle.getBundle("0");
		} else {
			settingInfo = null;
		}
		Bundle currentTimeData;
		if (settingInfo == null) {
			OgscLog.print(task.logTag, DebugLog.eLogKind.M, "settingInfo error");
			currentTimeData = null;
		} else {
			String timeKey = Integer.toHexString(4097);
			currentTimeData = settingInfo.containsKey(timeKey) ? settingInfo.getBundle(timeKey) : null;
			DebugLog.eLogKind settingEndKind = DebugLog.eLogKind.E;
		}
		Bundle deviceSetting = task.memoryMapBundle.getBundle("0");
		Bundle forceData;
		int forceFlag;
		// A value of 1 in entry "f" of block 0 forces the time to be written and skips every rule
		// below.
		if (deviceSetting != null && (forceData = deviceSetting.getBundle("f")) != null) {
			forceFlag = getIntFromBundle(forceData, "data", 0);
		} else {
			forceFlag = 0;
		}
		// 0: write the time, 1: do not set the time, 2: time is already close enough
		int updateRule;
		decideRule: {
			if (1 == forceFlag) {
				updateRule = 0;
			} else {
				long nanoTime = System.nanoTime();
				long lastTimestamp = task.lastTimestamp2;
				long diffMillis = 0L;
				long elapsedSeconds;
				if (nanoTime - lastTimestamp > 0L) {
					elapsedSeconds = (nanoTime - lastTimestamp) / 1000000000L;
				} else {
					elapsedSeconds = 0L;
				}
				MemoryMapAnalyzer analyzer = task.memoryMap;
				DebugLog.eLogKind ruleStartKind = DebugLog.eLogKind.S;
				if (elapsedSeconds >= 0L) {
					// A timeUpdateRule of 0 always writes. Rules 1 and 2 allow 600 s of
					// difference, rule 3 allows 60 s and rule 4 allows 30 s. Any other value sets
					// no time.
					int timeUpdateRule = analyzer.ruleSettings.getInt("timeUpdateRule", 0);
					if (timeUpdateRule != 0) {
						long allowedSeconds;
						if (timeUpdateRule != 1 && timeUpdateRule != 2) {
							if (timeUpdateRule != 3) {
								if (timeUpdateRule != 4) {
									OgscLog.print("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "timeUpdateRule error ",
											Integer.valueOf(timeUpdateRule));
									updateRule = 1;
									break decideRule;
								}
								allowedSeconds = 30L;
							} else {
								allowedSeconds = 60L;
							}
						} else {
							allowedSeconds = 600L;
						}
						String newTimeText = timeData.getString("data");
						if (newTimeText == null) {
							OgscLog.print("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "tmpNewtime is null.");
							updateRule = 1;
						} else {
							String currentTimeText = currentTimeData != null
									? currentTimeData.getString("data", newTimeText) : "";
							Date newDate = MemoryMapAnalyzer.parseDate(newTimeText);
							Date currentDate = MemoryMapAnalyzer.parseDate(currentTimeText);
							if (newDate == null) {
								OgscLog.print("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "fromFormatNewDate is null.");
								updateRule = 1;
							} else {
								if (currentDate != null) {
									// device time advanced by the time elapsed since it was read
									currentDate = new Date(currentDate.getTime() + elapsedSeconds * 1000L);
									// The device time is moved forward by the seconds since it was
									// read. For example, read at 10:00:00 with 5 s elapsed gives
									// 10:00:05, and against a new time of 10:00:35 the difference
									// is 30 s.
									diffMillis = Math.abs(newDate.getTime() - currentDate.getTime());
								}
								long diffSeconds = diffMillis / 1000L;
								if (currentDate != null) {
									if (timeUpdateRule == 4) {
										if (diffSeconds > allowedSeconds) {
											updateRule = 0;
										} else {
											updateRule = 2;
										}
									} else {
										boolean sameDay;
										if (currentDate != null) {
											SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
											sameDay = format.format(newDate).equals(format.format(currentDate));
										} else {
											sameDay = false;
										}
										// Rules 1 to 3 write a time beyond the tolerance only if
										// both times fall on the same calendar day or differ by a
										// full day (86400 s) or more. For example, 23:55 on the
										// device against 00:10 next day is 900 s apart, which is
										// over 600 but on another day and under 86400, so the time
										// is not written.
										if (diffSeconds > allowedSeconds) {
											if (sameDay || diffSeconds >= 86400L) {
												updateRule = 0;
											} else {
												updateRule = 1;
											}
										} else {
											updateRule = 2;
										}
									}
								} else if (timeUpdateRule == 1) {
									updateRule = 0;
								} else {
									updateRule = 1;
								}
								DebugLog.eLogKind ruleEndKind = DebugLog.eLogKind.E;
								(new Object[1])[0] = updateRule;
							}
						}
					} else {
						updateRule = 0;
						DebugLog.eLogKind ruleEndKind = DebugLog.eLogKind.E;
						(new Object[1])[0] = updateRule;
					}
				} else {
					OgscLog.print("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "illegal argument");
					updateRule = 1;
				}
			}
		}
		// Rule 1 marks the time as not set. Rule 2 marks it as set but queues no write. Only rule
		// 0 puts the time into block 0 of the response.
		if (updateRule != 0) {
			if (updateRule == 1) {
				task.timeSetting.setIsSetting(false);
			} else {
				task.timeSetting.setIsSetting(true);
			}
		} else {
			// The key is "100e". Block 0 is taken as a clone so its other entries are kept, and if
			// there is no response bundle nothing is queued.
			String newTimeKey = Integer.toHexString(4110);
			Bundle response = task.responseBundle;
			if (response != null) {
				Bundle responseSetting = response.getBundle("0");
				Bundle newSetting;
				if (responseSetting != null) {
					newSetting = (Bundle) responseSetting.clone();
				} else {
					newSetting = new Bundle();
				}
				newSetting.putBundle(newTimeKey, timeData);
				task.responseBundle.putBundle("0", newSetting);
			}
			task.timeSetting.setIsSetting(true);
		}
		DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
		Object[] logArgs = {"updateRule:", updateRule, " ,forceFlag:", forceFlag, " ,updateTime:", updateTime};
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
	}

	/** Returns the numbers of the setting blocks to write: block 0, the required ones and the changed optional ones. */
	static ArrayList collectUpdateBlocks(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		ArrayList<Integer> requiredBlocks = task.memoryMap.blockSettings.getIntegerArrayList("updateRequiredBlocks");
		if (requiredBlocks == null) {
			requiredBlocks = new ArrayList<>();
		}
		DebugLog.eLogKind requiredEndKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = requiredBlocks;
		MemoryMapAnalyzer analyzer = task.memoryMap;
		DebugLog.eLogKind optionalStartKind = DebugLog.eLogKind.S;
		ArrayList<Integer> optionalBlocks = analyzer.blockSettings.getIntegerArrayList("updateOptionalBlocks");
		if (optionalBlocks == null) {
			optionalBlocks = new ArrayList<>();
		}
		DebugLog.eLogKind optionalEndKind = DebugLog.eLogKind.E;
		(new Object[1])[0] = optionalBlocks;
		ArrayList blocks = new ArrayList<>();
		blocks.add(Integer.valueOf(0));
		blocks.addAll(requiredBlocks);
		Bundle memoryInfo = task.getDeviceMemoryInfo();
		int blockCount = memoryInfo.getInt("index_setting_info_num_of_blocks");
		for (int blockNo = 1; blockNo <= blockCount; blockNo++) {
			if (optionalBlocks.contains(blockNo)) {
				int blockSize = memoryInfo.getInt(
						String.format(Locale.US, "index_setting_info_block_%d_size", Integer.valueOf(blockNo)));
				int addressOffset = memoryInfo.getInt(String.format(Locale.US,
						"index_setting_info_block_%d_address_offset", Integer.valueOf(blockNo)));
				int wordSize = memoryInfo.getInt("word_size_in_bytes");
				// The start address is the unsent-area size plus the block offset in words. For
				// example, 16 + 4 * 2 = 24. The last two bytes of the block are not compared.
				if (!task.isBlockEqual(memoryInfo.getInt("index_setting_pointer_unsend_size") + addressOffset * wordSize,
						blockSize - 2, task.memoryMap2, task.dataBuffer)) {
					blocks.add(Integer.valueOf(blockNo));
				}
			}
		}
		// A LinkedHashSet drops duplicates while keeping the first order, so block 0 stays first
		// and a block that is both required and optional appears once.
		ArrayList uniqueBlocks = new ArrayList<>(new LinkedHashSet(blocks));
		DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
		Object[] logArgs = {"updateBlocks", uniqueBlocks, " ,updateRequiredBlocks:", requiredBlocks,
				" ,updateOptionalBlocks:", optionalBlocks};
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		return uniqueBlocks;
	}

	static CommandFrame createAccessStartCommand(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		int address = task.getFunctionValue("func_ACCESS_START_BLE_VALUE_command", 10);
		// The retry count comes from the command parameters, and the command number defaults to
		// 10.
		CommandFrame command = new CommandFrame(address,
				task.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		command.setData(CommandFrame.createStartData());
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		return command;
	}

	/** Builds the commands that write the user entries; an empty list means failure. */
	static ArrayList createUserInfoCommands(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		ArrayList failed = new ArrayList<>();
		ArrayList result = new ArrayList<>();
		for (int index = 0; index < task.flagList.size(); index++) {
			// Each user entry takes five addresses starting at 131. Entry 0 uses 131 for the
			// identifier, 134 for the category and 135 for the priority text, and entry 1 starts
			// at 136.
			int address = index * 5 + 131;
			UserInfo userInfo = task.flagList.get(index);
			ArrayList<CommandFrame> identifierCommands = task.createIdentifierCommands(userInfo, address);
			if (identifierCommands.isEmpty()) {
				OgscLog.print(task.logTag, DebugLog.eLogKind.M, "fail create command of identifier.");
				// Any failure returns an empty list, discarding the commands already built.
				return failed;
			}
			result.addAll(identifierCommands);
			int categoryAddress = address + 3;
			DebugLog.eLogKind categoryStartKind = DebugLog.eLogKind.S;
			CommandFrame categoryCommand;
			if (userInfo != null && categoryAddress >= 0) {
				categoryCommand = task.createWriteCommand(categoryAddress, new byte[]{userInfo.getCategory()});
				DebugLog.eLogKind categoryEndKind = DebugLog.eLogKind.E;
			} else {
				OgscLog.print(task.logTag, DebugLog.eLogKind.M, "argument is illegal");
				categoryCommand = null;
			}
			if (categoryCommand == null) {
				OgscLog.print(task.logTag, DebugLog.eLogKind.M, "fail create command of category.");
				return failed;
			}
			result.add(categoryCommand);
			address += 4;
			CommandFrame priorityTextCommand = task.createPriorityTextCommand(userInfo, address);
			if (priorityTextCommand == null) {
				OgscLog.print(task.logTag, DebugLog.eLogKind.M, "fail create command of priorityText.");
				return failed;
			}
			result.add(priorityTextCommand);
		}
		DebugLog.eLogKind tableStartKind = DebugLog.eLogKind.S;
		// After all entries come the table info write (two zero bytes at 129) and then the
		// notify-enable command.
		CommandFrame tableInfoCommand = task.createWriteCommand(129, new byte[]{0, 0});
		DebugLog.eLogKind tableEndKind = DebugLog.eLogKind.E;
		if (tableInfoCommand == null) {
			OgscLog.print(task.logTag, DebugLog.eLogKind.M, "fail create command of tableInfo.");
			return failed;
		}
		result.add(tableInfoCommand);
		CommandFrame notifyEnableCommand = task.createNotifyEnableCommand();
		if (notifyEnableCommand == null) {
			OgscLog.print(task.logTag, DebugLog.eLogKind.M, "fail create command of notifyEnable.");
			return failed;
		}
		result.add(notifyEnableCommand);
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		return result;
	}

	/** Calculates the checksum over the data of all queued commands. */
	static void calculateCommandChecksum(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		task.sequenceNumber = 0;
		int totalLength = 0;
		// The checksum covers the data of all queued commands concatenated in queue order, so
		// reordering the commands changes it. Every command must have data set.
		for (CommandFrame command : task.commands) {
			totalLength += command.getData().length;
		}
		byte[] allData = new byte[totalLength];
		int offset = 0;
		for (CommandFrame command : task.commands) {
			byte[] data = command.getData();
			System.arraycopy(data, 0, allData, offset, data.length);
			offset += data.length;
		}
		task.sequenceNumber = ChecksumUtil.calculate(allData);
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
	}

	static CommandFrame createAccessEndCommand(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		int address = task.getFunctionValue("func_ACCESS_END_BLE_VALUE_command", 10);
		CommandFrame command = new CommandFrame(address,
				task.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		// Data bytes 0x80, 0x82.
		command.setData(CommandFrame.createData((byte) -128, (byte) -126));
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		return command;
	}

	/** Stores the delay of this time setting in a ring of five entries. */
	static void saveTimeSettingDiff(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		if (task.timeSetting != null && task.preferences != null) {
			// The delay is the time from the set time to now, and getSetTime must not be null
			// here.
			long diffTime = Calendar.getInstance().getTimeInMillis() - task.timeSetting.getSetTime().getTimeInMillis();
			int diffIndex = task.preferences.getInt("time_setting_diff_Index_No", 0);
			String diffKey = String.format(Locale.US, "time_setting_diff_%d", Integer.valueOf(diffIndex));
			SharedPreferences.Editor editor = task.preferences.edit();
			editor.putLong(diffKey, diffTime);
			editor.apply();
			DebugLog.eLogKind messageKind = DebugLog.eLogKind.M;
			Object[] logArgs = {diffKey, ":", diffTime};
			// The index wraps modulo 5, so after slot 4 the next write goes to slot 0.
			editor.putInt("time_setting_diff_Index_No", (diffIndex + 1) % 5);
			editor.apply();
			DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
		}
	}

	/** Returns the milliseconds to wait until the prepared time is reached, at most 5000, or -1. */
	static long getTimeSettingWait(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		if (task.timeSetting != null) {
			Calendar updateTime = task.calendar;
			if (updateTime != null) {
				// The target is truncated to whole seconds and 100 ms is taken off. For example, a
				// target of 10:00:02.500 and a current time of 10:00:01.200 give 2000 - 1200 - 100
				// = 700 ms. A past target yields a negative value, because only the upper bound is
				// capped.
				long waitMillis = updateTime.getTimeInMillis() / 1000L * 1000L
						- Calendar.getInstance().getTimeInMillis() - 100L;
				if (waitMillis >= 5000L) {
					waitMillis = 5000L;
				}
				DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
				(new Object[1])[0] = waitMillis;
				return waitMillis;
			}
		}
		return -1L;
	}
}
