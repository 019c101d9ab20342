package com.evdabex.ecg.record;

import com.evdabex.ai.Determination;
import com.evdabex.ai.EvaluationResult;
import com.evdabex.api.EvdaBexDetermination;
import com.evdabex.api.EvdaBexDevice;
import com.evdabex.api.EvdaBexEcg;
import com.evdabex.api.EvdaBexMapper;
import com.evdabex.api.LeadConfiguration;
import com.evdabex.api.RecordingDeviceInfo;
import com.evdabex.ecg.core.model.DeviceLeads;
import com.evdabex.ecg.core.model.DeviceType;
import com.evdabex.ecg.core.model.RecordingDeviceData;

/**
 * Maps between API-layer ECG types and this package's record models, using the recording source's
 * environment and settings.
 */
class EvdaBexEcgMapper extends EvdaBexMapper {
	EvdaBexEcgMapper(RecordingSource recordingSource) {
		super(recordingSource.getEnvironment(), recordingSource.getSettings());
	}

	/**
	 * The overrides below only delegate to EvdaBexMapper. Redeclaring them here lets other
	 * classes in this package call these protected conversions, because EvdaBexMapper lives in
	 * another package.
	 */
	@Override
	protected Determination toDetermination(EvdaBexDetermination determination) {
		return super.toDetermination(determination);
	}

	@Override
	protected EvdaBexDetermination toEvdaBexDetermination(Determination classification) {
		return super.toEvdaBexDetermination(classification);
	}

	@Override
	protected RecordingDeviceData.HardwareType toHardwareType(EvdaBexDevice device) {
		return super.toHardwareType(device);
	}

	@Override
	protected EvdaBexDevice toEvdaBexDevice(RecordingDeviceData.HardwareType hardwareType) {
		return super.toEvdaBexDevice(hardwareType);
	}

	@Override
	protected LeadConfiguration toLeadConfiguration(DeviceLeads configuration) {
		return super.toLeadConfiguration(configuration);
	}

	@Override
	protected DeviceLeads toDeviceLeads(LeadConfiguration configuration) {
		return super.toDeviceLeads(configuration);
	}

	@Override
	protected DeviceType toDeviceType(EvdaBexDevice device) {
		return super.toDeviceType(device);
	}

	@Override
	protected RecordingDeviceInfo toRecordingDeviceInfo(RecordingDeviceData device, DeviceLeads leads, String displayName) {
		return super.toRecordingDeviceInfo(device, leads, displayName);
	}

	@Override
	protected EvdaBexEcg toEvdaBexEcg(EcgRecordData ecgRecordData, EvaluationResult evaluationData, RecordingDetails details, RecordingConfig configuration) {
		return super.toEvdaBexEcg(ecgRecordData, evaluationData, details, configuration);
	}

	/**
	 * Each part of the summary is filled only when its source is present. A missing evaluation or
	 * recording configuration leaves those fields at their defaults, and a null average heart rate
	 * leaves only that field unset. The uuid is always copied. evdaBexEcg itself must not be
	 * null.
	 */
	public EcgRecordSummary toRecordingSummary(EvdaBexEcg evdaBexEcg) {
		EcgRecordSummary summary = new EcgRecordSummary();
		if (evdaBexEcg.getEcgEvaluation() != null) {
			if (evdaBexEcg.getEcgEvaluation().getAverageHeartRate() != null) {
				summary.setAverageHeartRate(evdaBexEcg.getEcgEvaluation().getAverageHeartRate().floatValue());
			}
			summary.determination = toDetermination(evdaBexEcg.getEcgEvaluation().getDetermination());
			summary.setInverted(evdaBexEcg.getEcgEvaluation().isInverted());
		}

		if (evdaBexEcg.getRecordingConfiguration() != null) {
			summary.setHardwareType(toHardwareType(evdaBexEcg.getRecordingConfiguration().getDevice()));
			summary.setLeads(toDeviceLeads(evdaBexEcg.getRecordingConfiguration().getLeads()));
		}

		summary.setUuid(evdaBexEcg.getUuid());

		return summary;
	}

	/**
	 * Public entry point to toEvdaBexEcg, which stays protected.
	 */
	public EvdaBexEcg buildEcg(EcgRecordData data, EvaluationResult classification, RecordingDetails details, RecordingConfig configuration) {
		return toEvdaBexEcg(data, classification, details, configuration);
	}

}
