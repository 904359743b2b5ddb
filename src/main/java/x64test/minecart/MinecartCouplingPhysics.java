/*
 * Pure vector math for two kinds of cart link. solve keeps two coupled carts' horizontal centre
 * distance inside a tolerance band, splitting position and velocity corrections equally between
 * the carts. solvePull gives a spring-like velocity change for a held cart drawn toward its
 * holder, and reports a break past the snap distance. dampenOffRailVelocity slows horizontal
 * motion for carts off rails. Results come back as Correction and Pull records for callers to
 * apply; no state is kept between calls.
 */
package x64test.minecart;

import net.minecraft.world.phys.Vec3;

public final class MinecartCouplingPhysics {
    /**
     * Gap kept between the edges of coupled carts. For two carts 0.98 wide, the target centre
     * distance is 0.7 + 0.98 = 1.68.
     */
    public static final double COUPLED_EDGE_GAP = 0.7;
    /**
     * Half-width of the accepted band around the target distance. For two carts 0.98 wide, the
     * band runs from 1.48 to 1.88.
     */
    public static final double COUPLED_EDGE_GAP_TOLERANCE = 0.2;
    public static final double ELASTIC_DISTANCE = 6.0;
    public static final double SNAP_DISTANCE = 12.0;
    public static final double OFF_RAIL_GROUND_DAMPING = 0.5;
    public static final double OFF_RAIL_AIR_DAMPING = 0.95;
    /**
     * Squared horizontal speed below which off-rail motion is zeroed. This equals a speed of about
     * 0.0032.
     */
    public static final double OFF_RAIL_STOP_SPEED_SQR = 1.0E-5;

    /**
     * Scales the pull on each axis, so vertical pull is a quarter of horizontal pull.
     */
    private static final Vec3 AXIS_SPECIFIC_ELASTICITY = new Vec3(0.8, 0.2, 0.8);
    private static final double SPRING_DAMPENING = 0.11;
    private static final double MOVING_HOLDER_FORCE_SCALE = 0.30;

    private MinecartCouplingPhysics() {
    }

    public static Correction solve(
            Vec3 firstPos,
            Vec3 firstVelocity,
            double firstWidth,
            Vec3 secondPos,
            Vec3 secondVelocity,
            double secondWidth
    ) {
        Vec3 positionDelta = secondPos.subtract(firstPos);
        Vec3 horizontalDelta = new Vec3(positionDelta.x, 0.0, positionDelta.z);
        double distance = horizontalDelta.length();
        // Carts at the same horizontal spot give no direction to push along, so no correction is
        // made.
        if (distance < 1.0E-6) {
            return Correction.none();
        }

        double desiredDistance = coupledCenterDistance(firstWidth, secondWidth);
        double minDistance = desiredDistance - COUPLED_EDGE_GAP_TOLERANCE;
        double maxDistance = desiredDistance + COUPLED_EDGE_GAP_TOLERANCE;
        if (distance >= minDistance && distance <= maxDistance) {
            return Correction.none();
        }

        // Only the nearest edge of the band is targeted, not the centre distance itself.
        double correctDistance = distance < minDistance ? minDistance : maxDistance;
        Vec3 direction = horizontalDelta.scale(1.0 / distance);
        double positionError = distance - correctDistance;

        // Example: at distance 2.0 with band maximum 1.88, the error is 0.12. Each cart then moves
        // 0.06 toward the other. When the carts are too close, the error is negative and they move
        // apart.
        Vec3 centerCorrection = direction.scale(positionError * 0.5);
        Vec3 firstPositionChange = centerCorrection;
        Vec3 secondPositionChange = centerCorrection.scale(-1.0);

        // Only velocity along the link changes. Each cart gets half the relative speed, which
        // makes their speeds along the link equal; sideways motion is left alone.
        double closingSpeed = secondVelocity.subtract(firstVelocity).dot(direction);
        Vec3 velocityCorrection = direction.scale(closingSpeed * 0.5);
        Vec3 firstVelocityChange = velocityCorrection;
        Vec3 secondVelocityChange = velocityCorrection.scale(-1.0);

        return new Correction(
                firstPositionChange,
                secondPositionChange,
                firstVelocityChange,
                secondVelocityChange,
                false
        );
    }

    public static double coupledCenterDistance(double firstWidth, double secondWidth) {
        return COUPLED_EDGE_GAP + (firstWidth + secondWidth) * 0.5;
    }

    public static Vec3 dampenOffRailVelocity(Vec3 velocity, boolean onGround) {
        double damping = onGround ? OFF_RAIL_GROUND_DAMPING : OFF_RAIL_AIR_DAMPING;
        double x = velocity.x * damping;
        double z = velocity.z * damping;
        // Vertical velocity is kept as it is. On the ground, a horizontal speed of 0.1 becomes
        // 0.05 per call; once it falls below the stop threshold, it becomes zero.
        if (x * x + z * z < OFF_RAIL_STOP_SPEED_SQR) {
            x = 0.0;
            z = 0.0;
        }
        return new Vec3(x, velocity.y, z);
    }

    public static Pull solvePull(
            Vec3 heldPos,
            Vec3 heldDelta,
            double heldWidth,
            Vec3 holderPos,
            Vec3 holderDelta,
            double holderWidth
    ) {
        Vec3 positionDelta = holderPos.subtract(heldPos);
        double distance = positionDelta.length();
        // Distance here is full 3D, unlike in solve. Beyond 12 blocks, the result is a snapped
        // Pull with no velocity change.
        if (distance > SNAP_DISTANCE) {
            return Pull.snapped();
        }

        // Rest length shrinks as the carts get wider. Two carts 0.98 wide give 6.0 - 1.96 = 4.04,
        // and very wide carts clamp it to zero.
        double restLength = Math.max(0.0, ELASTIC_DISTANCE - heldWidth - holderWidth);
        if (distance <= restLength || distance < 1.0E-6) {
            return Pull.none();
        }

        Vec3 direction = positionDelta.scale(1.0 / distance);
        double stretch = distance - restLength;
        Vec3 springForce = direction.scale(stretch);

        // If the holder already moves with the pull, the spring force is cut to 30%.
        if (holderDelta.dot(springForce) > 0.0) {
            springForce = springForce.scale(MOVING_HOLDER_FORCE_SCALE);
        }

        Vec3 relativeVelocity = holderDelta.subtract(heldDelta);
        // Example: a still holder 5.04 away along x from a still held cart, both 0.98 wide, gives
        // stretch 1.0 and a velocity change of 0.8 on x. The damping term adds 11% of the velocity
        // difference.
        Vec3 velocityChange = springForce.multiply(AXIS_SPECIFIC_ELASTICITY)
                .add(relativeVelocity.scale(SPRING_DAMPENING));
        return new Pull(velocityChange, false);
    }

    public record Correction(
            Vec3 firstPositionChange,
            Vec3 secondPositionChange,
            Vec3 firstVelocityChange,
            Vec3 secondVelocityChange,
            boolean broken
    ) {
        public static Correction none() {
            return new Correction(Vec3.ZERO, Vec3.ZERO, Vec3.ZERO, Vec3.ZERO, false);
        }

        public boolean hasCorrection() {
            // Any vector with squared length above 1e-10 counts as a correction, so tiny numeric
            // leftovers are ignored.
            return firstPositionChange.lengthSqr() > 1.0E-10
                    || secondPositionChange.lengthSqr() > 1.0E-10
                    || firstVelocityChange.lengthSqr() > 1.0E-10
                    || secondVelocityChange.lengthSqr() > 1.0E-10;
        }
    }

    /**
     * broken is true only for the result of snapped, which carries no velocity change.
     */
    public record Pull(Vec3 velocityChange, boolean broken) {
        public static Pull none() {
            return new Pull(Vec3.ZERO, false);
        }

        public static Pull snapped() {
            return new Pull(Vec3.ZERO, true);
        }

        public boolean hasCorrection() {
            return velocityChange.lengthSqr() > 1.0E-10;
        }
    }
}
