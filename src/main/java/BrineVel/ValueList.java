package BrineVel;

import java.util.Vector;

/**
 * Values in the order they were read.
 */
class ValueList extends Vector<Object> {
}
