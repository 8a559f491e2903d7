package com.goplaytoday.divers;

import org.telvovex.integrations.GameActivity;

/**
 * The game's launch activity.
 */
public class divers extends GameActivity {
}
