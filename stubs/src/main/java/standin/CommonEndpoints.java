package standin;

/** The common SDK's endpoints (geo city info, logs): filled in with Layer 1. */
final class CommonEndpoints {

    private CommonEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
