package BrineVel;

public class ProcedureMetadata {
}
