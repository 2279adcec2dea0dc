// Stand-in for the Flutter embedding's BinaryMessenger: carries method calls and their results as objects, not encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result result);

    interface BinaryMessageHandler {
        void onMessage(MethodCall call, MethodChannel.Result result);
    }
}
