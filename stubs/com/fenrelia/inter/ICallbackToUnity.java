// Stand-in for the platform SDK's callback type (not served by any registry): the platform
// hands its messages for Unity to this.
package com.fenrelia.inter;

public interface ICallbackToUnity {
    void callback(String gameObjName, String functionName, String message);
}
