/*
 * Asynchronous chain node that records each thermometer result in the tracking session and hands
 * it to a downstream listener on the same call.
 */
package jp.co.ixdadex.healthcare.communicationlibrary.sonic.protocol.thermometer;

import app.log.DebugLogger;
import app.pipeline.node.AsyncChainNode;
import app.tracking.ThermometerBigQueryRecord;
import app.thermometer.ThermometerData;
import app.thermometer.ThermometerListener;

public class ThermometerDataProcessor extends AsyncChainNode<ThermometerData, Void> {

    private final ThermometerListener downstream;
    private final ThermometerBigQueryRecord resultHolder;
    
    public ThermometerDataProcessor(ThermometerBigQueryRecord rec, ThermometerListener downstream) {
        this.downstream = downstream;
        this.resultHolder = rec;
    }
    
    @Override
    protected int processData(ThermometerData result) {

        // A null result is only logged, leaving the record and listener untouched, and it returns
        // 0 just as success does.
        if (result == null) {
            DebugLogger.logError("ThermometerDataProcessor", "Data is null");
            return 0;
        }
        DebugLogger.logDebug("ThermometerDataProcessor", result.getClass().getSimpleName() + "=" + result);
        
        // The model and success status are stored before notifying, so a listener that reads the
        // record sees this result's state.
        ThermometerBigQueryRecord.Session rec = resultHolder.session;
        rec.sequence.model = result.model;
        rec.status.type = "success";
        rec.status.code = 0;
        rec.status.message = null;
        
        downstream.onData(result);
        
        return 0;
    }
    
}
