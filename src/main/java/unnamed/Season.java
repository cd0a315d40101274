/*
 * Declares the four seasons as enum constants, ordered winter to fall.
 */
package unnamed;

/**
 * Seasons of the year.
 * winter, spring, summer, fall.
 */
public enum Season {
    winter,
    spring,
    summer,
    fall
}
