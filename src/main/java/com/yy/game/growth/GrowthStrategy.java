package com.yy.game.growth;

/**
 * A growth strategy: one way an experiment acts on the game flow (e.g. sending a PK invite).
 */
public interface GrowthStrategy {
}
