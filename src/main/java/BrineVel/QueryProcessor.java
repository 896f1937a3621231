/*
 * Empty base class that QueryProcessorBase extends for query planning.
 */
package BrineVel;

public class QueryProcessor
{
}
