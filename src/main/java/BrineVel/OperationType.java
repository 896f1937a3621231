/*
 * Operation types; CALL_OPERATION is the only value.
 */
package BrineVel;

public enum OperationType
{
    CALL_OPERATION
}
