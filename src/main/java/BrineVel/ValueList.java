package BrineVel;

class ValueList {
}
