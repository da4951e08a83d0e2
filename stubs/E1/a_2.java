package E1;

/**
 * Stand-in for one of the ad SDK's callbacks (not served by any registry here); nothing calls it.
 */
public abstract class a_2 {
}
