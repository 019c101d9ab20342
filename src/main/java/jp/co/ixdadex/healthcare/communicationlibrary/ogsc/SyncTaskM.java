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
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BaseValue;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.Crc16;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DebugLog;
import java.util.regex.Pattern;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet1;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.constant.OGSCEquipmentParameterSet2;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ogsc.interfaces.OGSCOnGetVitalDataCallback;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.ConnectTypeUtil;
import jp.co.ixdadex.healthcare.communicationlibrary.ohq.device.DeviceInfoKeys;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.BundleUtils;
import jp.co.ixdadex.healthcare.communicationlibrary.utility.DataConvert;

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
									updated = BundleUtils.deepCopy(response);
									// When both counters match and the flag is set, the counter is
									// raised by one, for example 7 to "8".
									responseCounter.putString("data",
											String.format(Locale.US, "%d", Long.valueOf(responseCount + 1L)));
									updated.putBundle(counterKey, responseCounter);
								} else {
									updated = BundleUtils.deepCopy(response);
									Bundle counterCopy = BundleUtils.deepCopy(currentCounter);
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
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "date error");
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
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "date error");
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
			OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "settingInfo error");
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
			forceFlag = MemoryMapAnalyzer.readIntValue(forceData, "data", 0);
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
									OgscLog.logInfo("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "timeUpdateRule error ",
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
							OgscLog.logInfo("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "tmpNewtime is null.");
							updateRule = 1;
						} else {
							String currentTimeText = currentTimeData != null
									? currentTimeData.getString("data", newTimeText) : "";
							Date newDate = MemoryMapAnalyzer.parseDate(newTimeText);
							Date currentDate = MemoryMapAnalyzer.parseDate(currentTimeText);
							if (newDate == null) {
								OgscLog.logInfo("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "fromFormatNewDate is null.");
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
					OgscLog.logInfo("OGSCMemoryMapAnalyzer", DebugLog.eLogKind.M, "illegal argument");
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
		command.setCommandData(CommandFrame.buildEmptyCommand());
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
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of identifier.");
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
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "argument is illegal");
				categoryCommand = null;
			}
			if (categoryCommand == null) {
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of category.");
				return failed;
			}
			result.add(categoryCommand);
			address += 4;
			CommandFrame priorityTextCommand = task.createPriorityTextCommand(userInfo, address);
			if (priorityTextCommand == null) {
				OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of priorityText.");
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
			OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of tableInfo.");
			return failed;
		}
		result.add(tableInfoCommand);
		CommandFrame notifyEnableCommand = task.createNotifyEnableCommand();
		if (notifyEnableCommand == null) {
			OgscLog.logInfo(task.logTag, DebugLog.eLogKind.M, "fail create command of notifyEnable.");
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
			totalLength += command.getCommandData().length;
		}
		byte[] allData = new byte[totalLength];
		int offset = 0;
		for (CommandFrame command : task.commands) {
			byte[] data = command.getCommandData();
			System.arraycopy(data, 0, allData, offset, data.length);
			offset += data.length;
		}
		task.sequenceNumber = Crc16.crc16(allData);
		DebugLog.eLogKind endKind = DebugLog.eLogKind.E;
	}

	static CommandFrame createAccessEndCommand(SyncTaskM task) {
		DebugLog.eLogKind startKind = DebugLog.eLogKind.S;
		int address = task.getFunctionValue("func_ACCESS_END_BLE_VALUE_command", 10);
		CommandFrame command = new CommandFrame(address,
				task.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		// Data bytes 0x80, 0x82.
		command.setCommandData(CommandFrame.buildTwoByteCommand((byte) -128, (byte) -126));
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

	private int connectState = 1;
	private ArrayList<OhqFrame> commandQueue = new ArrayList<>();

	private String deviceName = null;
	private boolean enabled = true;
	private boolean busy = false;
	private Bundle deviceDetails = new Bundle();
	/**
	 * Chooses whether readVitalBlock counts blocks from the start or from the end of the read
	 * data.
	 */
	private boolean forwardOrder = true;
	private Bundle measurementData = null;
	private Calendar communicationStartTime = null;
	private int vitalDataCount = 0;

	private OGSCOnDataCallback errorListener = null;
	private OGSCOnGetVitalDataCallback vitalDataCallback = null;
	private OGSCEquipmentParameterSet1 parameterSet1;
	private OGSCEquipmentParameterSet2 parameterSet2;
	private String equipmentId;
	private boolean equipmentEnabled;
	private o.a.a.a.a.c.h.d eventContext;
	private long packetCount;
	private ArrayList<String> communicationLog;

	static void notifyVitalData(SyncTaskM task, Bundle vitalData, BaseValue result) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		OGSCOnGetVitalDataCallback callback = task.vitalDataCallback;
		// The counter advances even without a callback, so the index in warnings counts every
		// notification.
		task.vitalDataCount++;
		if (callback != null) {
			Object[] logObjectList = {vitalData, ",", result};
			// A failed result is still passed on to the callback after the warning.
			if (!result.isLowWordZero()) {
				OgscLog.logTaggedWarning(task.logTag, "callback.onGetVitalData", DebugLog.eLogKind.M, "vitalData[",
						Integer.valueOf(task.vitalDataCount), "] is error:", vitalData, ",", result);
			}
			callback.onGetVitalData(vitalData, result);
			DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		} else {
			OgscLog.logDebug(task.logTag, DebugLog.eLogKind.M, "callback is null.");
		}
		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
	}

	static void sendEventWithContext(SyncTaskM task, Object event, Object[] args) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[1];
		logObjectList[0] = event;
		// Passes the stored eventContext, whereas sendEventWithoutContext passes null.
		task.getStateMachine().sendEvent(event, task.eventContext, args);
		String.valueOf(event);
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
	}

	static void sendTrackingLog(SyncTaskM task, BaseValue result) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		TrackingRecord record = new TrackingRecord();
		record.eventId = "007_002_00004";
		record.settings = task.defaultSettings;
		record.parameterSet1 = task.parameterSet1;
		record.parameterSet2 = task.parameterSet2;
		record.equipmentId = task.equipmentId;
		record.equipmentEnabled = task.equipmentEnabled;
		record.resultCode = result.getFlags();
		// Only the first custom dimension is recorded.
		ArrayList<String> customDimensions = task.defaultSettings.getStringArrayList("ogscGACustomDimensionInfo");
		if (customDimensions != null && customDimensions.size() > 0) {
			record.customDimension = customDimensions.get(0);
		}
		TrackingRecord.Statistics statistics = record.statistics;
		MemoryMapAnalyzer memoryMap = task.memoryMap;
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.SE;
		// Move the collected counters into the record and reset them
		statistics.errorCount = memoryMap.errorCount;
		memoryMap.errorCount = 0;
		statistics.errorHistory = memoryMap.errorHistory;
		memoryMap.errorHistory = "";
		statistics.packetCount = task.packetCount;
		task.packetCount = 0L;
		result.attachCallback(record.toTrackingData(), "ogsc");
		result.matchesConfig("ohq-mat-comm-tracking", "ds_IXDADEX_CONNECT_BLE", "tbl_IXDADEX_CONNECT_BLE", 20);
		result.unsupportedOperation("ohq-mat-comm-tracking", "ds_IXDADEX_CONNECT_BLE", "tbl_IXDADEX_CONNECT_BLE", "<TRACKING_KEY>", "<TRACKING_SECRET>");
		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
	}

	static void deliverLog(SyncTaskM task, byte[] logData) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		// Null log data is dropped without informing the listener.
		if (logData == null) {
			DebugLog.eLogKind kind1 = DebugLog.eLogKind.M;
			Object[] logObjectList = new Object[1];
			logObjectList[0] = "log is null.";
			return;
		}
		// The log covers the time from the start of communication until now.
		LogData log = new LogData(0, logData, task.communicationStartTime, Calendar.getInstance());
		OGSCOnDataCallback callback = task.errorListener;
		// The listener is called through postCallback, not on this thread.
		task.postCallback(new LogDeliveryTask(task, callback, log));
		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
	}

	private void appendCommunicationLog(byte[] data, String prefix) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		String hex = DataConvert.bytesToHexString(data);
		if (hex != null) {
			communicationLog.add(prefix + hex);
		}
		// Every packet is counted, even one whose hex text could not be built.
		packetCount += 1L;
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
	}

	private boolean compareBytes(int offset, int length, byte[] first, byte[] second) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = {offset, ",", length};
		if (first != null && second != null && offset >= 0 && length > 0) {
			long end = offset + length;
			if (end <= first.length && end <= second.length) {
				byte[] firstPart = new byte[first.length];
				byte[] secondPart = new byte[second.length];
				System.arraycopy(first, offset, firstPart, 0, length);
				System.arraycopy(second, offset, secondPart, 0, length);
				int i = 0;
				boolean equal = false;
				// The result is true only when every byte in the range matches. The check is only
				// reached with a length above zero.
				while (i < length) {
					if (firstPart[i] != secondPart[i]) {
						equal = false;
						break;
					}
					i++;
					equal = true;
				}
				DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
				Object[] logObjectList1 = new Object[1];
				logObjectList1[0] = equal;
				return equal;
			}
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "address and size error");
			return false;
		}
		OgscLog.logError(logTag, DebugLog.eLogKind.M, "data error");
		return false;
	}

	// Parses a hexadecimal key and stores its value under the same key
	private boolean putHexValue(Object value, Bundle bundle) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		boolean isString = value instanceof String;
		boolean result = false;
		if (isString) {
			String key = (String) value;
			try {
				int parsed = Integer.parseInt(key, 16);
				// Integer.MAX_VALUE marks a key that failed to parse, and false is returned. For
				// example, "1F" stores 31 and returns true, while "-1A" stores MAX_VALUE. A value
				// that is not a String stores nothing.
				if (parsed < 0) {
					bundle.putInt(key, Integer.MAX_VALUE);
				} else {
					bundle.putInt(key, parsed);
					result = true;
				}
			} catch (NumberFormatException e) {
				OgscLog.logThrowableWarning(logTag, DebugLog.eLogKind.M, e, new Object[]{e.getMessage()});
				bundle.putInt(key, Integer.MAX_VALUE);
			}
			DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		}
		return result;
	}

	static boolean isNumeric(String string) {
		if(string.length() == 0){
			return false;
		}
		// The pattern accepts an optional minus sign, optional digits and an optional dot,
		// followed by at least one digit. "-.5" and "12" match, while "1." and "+1" do not. A null
		// string throws.
		final String NUMBER_FORMAT = "^\\-?[0-9]*\\.?[0-9]+$";
		boolean result = Pattern.compile(NUMBER_FORMAT).matcher(string).find();
		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
		Object[] logObjectList = new Object[1];
		logObjectList[0] = result;
		return result;
	}

	private byte[] readVitalBlock(int vitalDataIndex, int offsetBlockAddr){
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[3];
		logObjectList[0] = vitalDataIndex;
		logObjectList[1] = ",";
		logObjectList[2] = offsetBlockAddr;

		Bundle bundle = this.getDeviceBundle();
		int blockSize = bundle.getInt(String.format(Locale.US, "data_%d_size", vitalDataIndex));
		// The byte offset is the block number times the block size. For example, size 10 and block
		// 2 start at byte 20.
		int dumpAddr = blockSize * offsetBlockAddr;
		byte[] binary;

		// measurementData must be non-null before this call, because it is the lock object.
		synchronized (this.measurementData) {
			binary = this.measurementData.getByteArray(Integer.toString(vitalDataIndex));
			if (binary == null) {
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "vitalDataIndexBinary error");
				return null;
			}
		}
		// The block must lie completely inside the read data
		if ((dumpAddr + blockSize) <= binary.length) {
			byte[] data = new byte[blockSize];
			if(forwardOrder== true) {
				System.arraycopy(binary, dumpAddr, data, 0, blockSize);
			}
			else{
				// In reverse order blocks are counted from the end. For example, a 100-byte
				// binary, size 10 and block 2 are copied from bytes 70 to 79.
				System.arraycopy(binary, (binary.length - dumpAddr - blockSize), data, 0, blockSize);
			}
			DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
			return data;
		}
		DebugLog.eLogKind kind3 = DebugLog.eLogKind.M;
		Object[] logObjectList3 = new Object[2];
		logObjectList3[0] = "do not complete block ";
		logObjectList3[1] = offsetBlockAddr;
		return null;
	}

	// Returns the pointer of the first unsent record of the given vital data index
	private int getUnsentPointer(int vitalDataIndex) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[1];
		logObjectList[0] = vitalDataIndex;

		// Returns -1 when the data pointer or the unsent count cannot be read.
		int unsentPointer = -1;
		int dataPointer;
		int unsentNum;

		int sequenceNo = this.memoryMap.getSequenceNumber(vitalDataIndex, dataBuffer);

		Bundle dataLevelSettings = this.defaultSettings;
		boolean ogscForcedAllTransferForDebug = dataLevelSettings.getBoolean("ogscForcedAllTransferForDebug", false);
		// The debug flag skips the unsent-count branch and sets the sequence to -1. Whenever
		// getMaxBlockSize returns zero or more, the difference is then negative and the whole ring
		// is transferred.
		if (ogscForcedAllTransferForDebug == true){
			sequenceNo = -1;
		} else if (sequenceNo < 0) {
			DebugLog.eLogKind kind1 = DebugLog.eLogKind.S;
			Object[] logObjectList1 = new Object[1];
			logObjectList1[0] = vitalDataIndex;

			Bundle sequenceNumberBundle = this.getDeviceBundle();
			int pointerMax = sequenceNumberBundle.getInt(String.format(Locale.US, "index_%d_data_pointer_max", vitalDataIndex));
			int pointerMin = sequenceNumberBundle.getInt(String.format(Locale.US, "index_%d_data_pointer_min", vitalDataIndex));
			int dataNum = pointerMax - pointerMin + 1;

			DebugLog.eLogKind kind2 = DebugLog.eLogKind.M;
			Object[] logObjectList2 = new Object[6];
			logObjectList2[0] = "dataNum:";
			logObjectList2[1] = dataNum;
			logObjectList2[2] = " ,pointerMax:";
			logObjectList2[3] = pointerMax;
			logObjectList2[4] = " ,pointerMin:";
			logObjectList2[5] = pointerMin;

			dataPointer = this.memoryMap.getDataPointer(vitalDataIndex, dataBuffer);
			if (dataPointer < 0) {
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "data pointer error.");
				return -1;
			}
			unsentNum = this.memoryMap.getUnsendNum(vitalDataIndex, dataBuffer);
			if(unsentNum < 0 ){
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "unsent data Num error.");
				return -1;
			}

			DebugLog.eLogKind kind5 = DebugLog.eLogKind.M;
			Object[] logObjectList5 = new Object[4];
			logObjectList5[0] = "vitalIndex[";
			logObjectList5[1] = vitalDataIndex;
			logObjectList5[2] = "]:unsentNum:";
			logObjectList5[3] = unsentNum;
			OgscLog.logInfo(logTag, DebugLog.eLogKind.M, logObjectList5);

			// The first unsent record lies unsentNum slots behind the newest one. For example,
			// pointerMin 0, pointerMax 99 (dataNum 100), dataPointer 5 and unsentNum 10 give -4,
			// which the loop below turns into 96.
			unsentPointer = (dataPointer - unsentNum) + 1;

			DebugLog.eLogKind kind6 = DebugLog.eLogKind.M;
			Object[] logObjectList6 = new Object[6];
			logObjectList6[0] = "unsentPointer:";
			logObjectList6[1] = unsentPointer;
			logObjectList6[2] = " ,dataPointer:";
			logObjectList6[3] = dataPointer;
			logObjectList6[4] = " ,unsentNum:";
			logObjectList6[5] = unsentNum;

			// Wrap the pointer into the ring buffer range
			while (true) {
				if(unsentPointer < pointerMin){
					unsentPointer += dataNum;
				} else if (unsentPointer > pointerMax) {
					unsentPointer -= dataNum;
				} else {
					break;
				}
			}

			DebugLog.eLogKind kind7 = DebugLog.eLogKind.E;
			Object[] logObjectList7 = new Object[4];
			logObjectList7[0] = "vitalIndex[";
			logObjectList7[1] = vitalDataIndex;
			logObjectList7[2] = "] = ";
			logObjectList7[3] = unsentPointer;
			return unsentPointer;
		}

		// get data pointer
		dataPointer = this.memoryMap.getDataPointer(vitalDataIndex, dataBuffer);
		if (dataPointer < 0) {
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "data pointer error.");
			return -1;
		}

		// get last sequence no
		int lastSequenceNo = this.getMaxBlockSize(vitalDataIndex);

		// get data pointer max min
		Bundle sequenceNumberBundle = this.getDeviceBundle();

		int pointerMax = sequenceNumberBundle.getInt(String.format(Locale.US, "index_%d_data_pointer_max", vitalDataIndex));
		int pointerMin = sequenceNumberBundle.getInt(String.format(Locale.US, "index_%d_data_pointer_min", vitalDataIndex));
		int dataNum = (pointerMax - pointerMin) + 1;

		DebugLog.eLogKind kind11 = DebugLog.eLogKind.M;
		Object[] logObjectList11 = new Object[8];
		logObjectList11[0] = "dataPointer:";
		logObjectList11[1] = dataPointer;
		logObjectList11[2] = " ,sequenceNo:";
		logObjectList11[3] = sequenceNo;
		logObjectList11[4] = " ,lastSequenceNo:";
		logObjectList11[5] = lastSequenceNo;
		logObjectList11[6] = " ,dataMax";
		logObjectList11[7] = dataNum;

		// The sequence difference is the number of records to send. Zero, a negative count or a
		// count covering the whole ring falls back to dataNum, so every slot is sent.
		unsentPointer = sequenceNo - lastSequenceNo;
		if (unsentPointer <= 0 || unsentPointer >= dataNum) {
			unsentPointer = dataNum;
		}
		// Worked example: dataPointer 3, a count of 10 and dataNum 50 give -6.
		unsentPointer = (dataPointer - unsentPointer) + 1;

		Boolean isIsDataPointerFull = false;
		isIsDataPointerFull = this.memoryMap.isDataPointerFull(vitalDataIndex, dataBuffer);

		// A full ring wraps, so -6 becomes 44. A ring that has not filled yet has nothing before
		// slot 0, so the pointer is clamped to 0.
		if (unsentPointer < 0) {
			if (isIsDataPointerFull == true) {
				unsentPointer+=dataNum;
			}
			else{
				unsentPointer = 0;
			}
		}
		DebugLog.eLogKind kind12 = DebugLog.eLogKind.E;
		Object[] logObjectList12 = new Object[3];
		logObjectList12[0] = unsentPointer;
		logObjectList12[1] = ",";
		logObjectList12[2] = isIsDataPointerFull;
		return unsentPointer;
	}

	private Bundle buildDeviceSetting(Bundle base) {
		if (base == null) {
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "deviceSetting is null.");
			return null;
		}

		Bundle result = base.getBundle("0");
		if (result == null) {
			result = new Bundle();
		}

		if (this.enabled == true && this.busy == true) {
			// Keys are lowercase hex without padding, so this is "d", and 0x1D and 0x1E below
			// become "1d" and "1e".
			String key = String.format(Locale.US, "%x", 0x0D);
			Bundle value = new Bundle();
			value.putString("data", "0");
			value.putInt("exponent", 0);
			value.putInt("unit", 0);
			result.putBundle(key, value);
		}

		boolean supportFirmwareUpdate = this.commandParameters.getBoolean("firmware_update_support");
		if (supportFirmwareUpdate == true) {
			// Both revisions must be present; with only one, neither entry is added.
			if ((this.deviceDetails.getString(DeviceInfoKeys.FIRMWARE_REVISION, null) != null) &&
					(this.deviceDetails.getString(DeviceInfoKeys.SOFTWARE_REVISION, null) != null)) {
				String key = String.format(Locale.US, "%x", 0x1D);
				Bundle value = new Bundle();
				value.putString("data", this.deviceDetails.getString(DeviceInfoKeys.FIRMWARE_REVISION));
				value.putInt("exponent", 0);
				value.putInt("unit", 0);
				result.putBundle(key, value);

				key = String.format(Locale.US, "%x", 0x1E);
				value = new Bundle();
				value.putString("data", this.deviceDetails.getString(DeviceInfoKeys.SOFTWARE_REVISION));
				value.putInt("exponent", 0);
				value.putInt("unit", 0);
				result.putBundle(key, value);
			}
		}

		// The copy is taken after the entries are added, so it carries them. When base already
		// holds a "0" bundle, that same bundle is changed as well.
		Bundle copy = BundleUtils.deepCopy(base);
		copy.putBundle("0", result);

		return copy;
	}

	// Reads the "model" section of a device definition into typed settings
	static Bundle parseDeviceDefinition(SyncTaskM task, Bundle deviceDefinition) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Bundle result = new Bundle();
		if (deviceDefinition == null) {
			OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "deviceDefinition is null.");
			return null;
		}
		Bundle model = deviceDefinition.getBundle("model");
		if (model == null) {
			OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "model section is null.");
			// A missing model section gives an empty bundle, whereas a null definition gives null.
			return result;
		}
		String wlIdSupport = model.getString("wl_id_support");
		if (wlIdSupport != null) {
			// Only the exact text "true" sets a flag; any other text stores false, and an absent
			// text stores no key.
			result.putBoolean("wl_id_support", wlIdSupport.equals("true"));
		}
		String firmwareUpdateSupport = model.getString("firmware_update_support");
		if (firmwareUpdateSupport != null) {
			result.putBoolean("firmware_update_support", firmwareUpdateSupport.equals("true"));
		}
		String splitVitalBlockSupport = model.getString("split_vital_block_support");
		if (splitVitalBlockSupport != null) {
			result.putBoolean("split_vital_block_support", splitVitalBlockSupport.equals("true"));
		}
		String keepConnectionSupport = model.getString("keep_connection_support");
		if (keepConnectionSupport != null) {
			result.putBoolean("keep_connection_support", keepConnectionSupport.equals("true"));
		}
		String adjustUpdateTimeSupport = model.getString("adjust_updateTime_support");
		if (adjustUpdateTimeSupport != null) {
			result.putBoolean("adjust_updateTime_support", adjustUpdateTimeSupport.equals("true"));
		}
		if (model.getString("single_access_read_frame_length") != null) {
			int value = MemoryMapAnalyzer.readIntValue(model, "single_access_read_frame_length", -1);
			// A present but negative or unreadable number rejects the whole definition with null.
			if (value < 0) {
				OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "value convert error.");
				return null;
			}
			result.putInt("single_access_read_frame_length", value);
		}
		if (model.getString("single_access_write_frame_length") != null) {
			int value = MemoryMapAnalyzer.readIntValue(model, "single_access_write_frame_length", -1);
			if (value < 0) {
				OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "value convert error.");
				return null;
			}
			result.putInt("single_access_write_frame_length", value);
		}
		if (model.getString("ogscWlCommandSendRetryCount") != null) {
			int value = MemoryMapAnalyzer.readIntValue(model, "ogscWlCommandSendRetryCount", -1);
			if (value < 0) {
				OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "value convert error.");
				return null;
			}
			result.putInt("ogscWlCommandSendRetryCount", value);
		}
		if (model.getString("ogscConnectionCancelDelayTime") != null) {
			int value = MemoryMapAnalyzer.readIntValue(model, "ogscConnectionCancelDelayTime", -1);
			if (value < 0) {
				OgscLog.logError(task.logTag, DebugLog.eLogKind.M, "value convert error.");
				return null;
			}
			result.putInt("ogscConnectionCancelDelayTime", value);
		}
		String connectType = model.getString("connect_type");
		if (connectType != null && ConnectTypeUtil.isSupported(connectType)) {
			// Any supported connect type is stored as 3, whatever its text was.
			result.putInt("connect_type", 3);
		}
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		return result;
	}

	/**
	 * Any error returns null and discards the buffers already collected.
	 */
	private ArrayList<OGSCResponseBuffer> collectVitalData(int vitalDataIndex, final int blockIndex) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[3];
		logObjectList[0] = vitalDataIndex;
		logObjectList[1] = ",";
		logObjectList[2] = blockIndex;

		ArrayList<OGSCResponseBuffer> vitalDataList = new ArrayList<OGSCResponseBuffer>();

		for (Integer index : memoryMap.findVitalDataIndexesByDependent(vitalDataIndex)) {
			// Each dependent index holds "rato" blocks per block of the requested index
			int rato = memoryMap.getRatioOfVitalDataNum(index);
			if (rato <= 0) {
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "getRatioOfVitalDataNum error");
				// A zero or negative ratio would make the alignment above meaningless, so the
				// whole collection stops.
				return null;
			}
			int unsentPointer = getUnsentPointer(index);
			if (unsentPointer < 0) {
				OgscLog.logError(logTag, DebugLog.eLogKind.M, "Index[", index, "] unsent pointer error.");
				return null;
			}
			// Aligns the start down to a multiple of rato. For example, rato 4, unsentPointer 6
			// and blockIndex 2 give -2 + 8 = 6, so blocks 6 to 9 are read. With blockIndex 0 the
			// start is -2: the negative steps are skipped but still counted, so only blocks 0 and
			// 1 are read.
			int blockIdx = (-(unsentPointer % rato)) + blockIndex * rato;
			for (int n = 0; n < rato; n++) {
				if (blockIdx >= 0) {
					byte[] binary = readVitalBlock(index, blockIdx);
					// A missing block ends this dependent index only; the next dependent index is
					// still read.
					if (binary == null) {
						break;
					}
					OGSCResponseBuffer vitalData = new OGSCResponseBuffer();
					vitalData.data = binary;
					vitalData.offset = index;
					vitalData.length = this.getUnsentNum(index, dataBuffer);
					// capacity is one-based, so block 0 is stored as 1.
					vitalData.capacity = blockIdx + 1;
					vitalDataList.add(vitalData);
				}
				blockIdx++;
			}
		}
		DebugLog.eLogKind kind3 = DebugLog.eLogKind.E;
		return vitalDataList;
	}

	private CommandFrame createSetBleValueCommand(int parameterId, byte[] value) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;

		// The id must fit in one unsigned byte (0 to 255), because it is sent as a single byte.
		if(parameterId < 0 || value == null || 255 < parameterId){
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "illegal argument.", " address:", parameterId, " ,writeData:", value);
			return null;
		}

		// Waits 10 seconds unless a different time is configured; the retry count comes from the
		// parsed model settings.
		int timeout = this.getWaitTimeSeconds("func_SET_BLE_VALUE_command", 10);
		CommandFrame result = new CommandFrame(timeout, this.commandParameters.getInt("ogscWlCommandSendRetryCount"));

		result.setCommandData(CommandFrame.buildPayloadCommand((byte) (parameterId & 0xff), value));

		DebugLog.eLogKind kind2 = DebugLog.eLogKind.E;
		return result;
	}

	private CommandFrame createAddressCommand(UserInfo user, int index) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;

		if(user== null || index < 0){
			OgscLog.logError(logTag, DebugLog.eLogKind.M, "argument is illegal");
			return null;
		}

		String name = user.getName();
		byte[] value;
		try {
			value = name.getBytes("US-ASCII");
		}
		catch (Exception e){
			OgscLog.logThrowableWarning(logTag, DebugLog.eLogKind.M, e, new Object[]{e.getMessage()});

			return null;
		}

		// Names are stored as exactly 16 ASCII bytes, padded with zeros. An empty name gives 16
		// zero bytes. A name longer than 16 bytes makes the copy below throw, because only the
		// encoding step is caught.
		byte[] adjust = new byte[16];
		if (value.length != 0) {
			System.arraycopy(value, 0, adjust, 0, value.length);
		}

		CommandFrame result = this.createSetBleValueCommand(index, adjust);
		DebugLog.eLogKind kind3 = DebugLog.eLogKind.E;
		return result;
	}

	static OhqFrame createGetProductIndexCommand(SyncTaskM task) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		// The default wait here is 5 seconds.
		int timeout = task.getWaitTimeSeconds("func_GETPRODUCTINDEX_command", 5);
		OhqFrame result = new OhqFrame(timeout, task.commandParameters.getInt("ogscWlCommandSendRetryCount"));
		result.setRequestData(OhqFrame.createGetProductIndexData(true));
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
		return result;
	}

	static void sendEventWithoutContext(SyncTaskM task, Object event, Object[] args) {
		DebugLog.eLogKind kind = DebugLog.eLogKind.S;
		Object[] logObjectList = new Object[1];
		logObjectList[0] = event;
		task.getStateMachine().sendEvent(event, null, args);
		String.valueOf(event);
		DebugLog.eLogKind kind1 = DebugLog.eLogKind.E;
	}
}
