// Stand-in for the health-data permission helper that the weight dialog calls (fit.FitController;
// not in the tree, nothing served): how a permission request ended.
package fit;

public interface FitCallback {
    void onSuccess();

    void onError();

    void onWarning();

    void onCancel();
}
