package BrineVel;

public interface ProgressSink {

    void onMessage(int arg1, String arg2);

    void onCount(long arg1, int arg2);
}
