package BrineVel;

public interface ParameterCodec {

  Object applyAt(Object request, int index, int total) throws Exception;

  String describe(Object values);
}
