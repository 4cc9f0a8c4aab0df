// Stand-in for the engine's heads-up display: a scene the camera shows over the game.
package org.andengine.b.a.a;

public class a_2 extends org.andengine.c.c.e {
}
