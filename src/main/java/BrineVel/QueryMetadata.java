/*
 * Empty class, passed to QueryOperator.run as the metadata argument.
 */
package BrineVel;

public class QueryMetadata {
}
