// Stand-in for the UC pay SDK's callback type (not in this repository).
package cn.uc.paysdk.face.commons;

public interface SDKCallbackListener {

	void onSuccessful(int code, Response response);

	void onErrorResponse(SDKError error);
}
