/*
 * Upload outcome callback: success, or failure with a status code.
 */
package app.bigquery;

public interface BigQueryCallback {
    void onSuccess();
    void onFailure(int statusCode);
}
