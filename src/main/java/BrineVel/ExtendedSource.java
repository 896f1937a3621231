package BrineVel;

// Marker interface extending BaseSource.
public interface ExtendedSource extends BaseSource { }
