package citrus.fruits.sandbox;

import citrus.fruits.sandbox.actors.ScoreMultiplier;

/**
 * Static game-wide state; call init() before addScore or endSpree, because scoreMultiplier is null
 * until then.
 */
public class Stats {
  private static float score;
  private static ScoreMultiplier scoreMultiplier;
  private static float megaModeCharges;
  private static boolean megaModeActivated;
  private static boolean megaModeAvailable;
  private static float megaModeTimer;

  private static final int MEGA_DISCHARGE_AMNT = 1;
  private static final float MEGA_DISCHARGE_FREQ = .10f;

  public static final int MAX_CHARGES = 50;
  public static final int MIN_CHARGES = -50;

  public static float fps;

  public static void init() {
    score = 0;
    scoreMultiplier = new ScoreMultiplier();
    megaModeCharges = 0;
    megaModeAvailable = false;
    megaModeActivated = false;
    megaModeTimer = 0;
  }

  public static void endSpree() {
    scoreMultiplier.reset();
    // Each broken spree costs 2 charges, floored at MIN_CHARGES.
    megaModeCharges += -2f;
    if (megaModeCharges < MIN_CHARGES) {
      megaModeCharges = MIN_CHARGES;
    }
  }

  public static float getScore() {
    return score;
  }

  public static ScoreMultiplier getMultiplier() {
    return scoreMultiplier;
  }

  public static boolean isMegaModeAvailable() {
    return megaModeAvailable;
  }

  public static boolean isMegaModeActivated() {
    return megaModeActivated;
  }

  public static float getMegaCharges() {
    return megaModeCharges;
  }

  public static void addScore(float points) {
    // Zero points leave the spree and charges untouched.
    if (points != 0) {
      score += scoreMultiplier.getPoints(points);
      scoreMultiplier.increaseSpree();

      if (megaModeCharges < MAX_CHARGES) {
        // 5 points give 1 charge, capped at 50. Negative points lower charges with no floor here.
        megaModeCharges += points / 5;
        megaModeCharges = Math.min(megaModeCharges, MAX_CHARGES);
      }
    }
  }

  public static void activateMegaMode() {
    // Needs only positive charges; the available flag is not checked here.
    if (megaModeCharges <= 0) {
      return;
    }
    megaModeActivated = true;
    megaModeAvailable = false;
    megaModeTimer = 0;
    scoreMultiplier.activateMegaMode();
  }

  public static void act(float delta) {
    // Available only at a full 50 charges while not already active.
    if (megaModeCharges >= MAX_CHARGES && !megaModeActivated) {
      megaModeAvailable = true;
    }
    if (megaModeActivated) {
      // drain one charge per interval while mega mode runs
      megaModeTimer += delta;
      // Drains 1 charge per 0.1 s, so a full bar lasts about 5 s. Subtracting keeps the leftover
      // time.
      if (megaModeTimer > MEGA_DISCHARGE_FREQ) {
        megaModeTimer -= MEGA_DISCHARGE_FREQ;
        megaModeCharges -= MEGA_DISCHARGE_AMNT;
        if (megaModeCharges <= 0) {
          megaModeActivated = false;
          scoreMultiplier.deactivateMegaMode();
        }
      }
    }
  }

}
