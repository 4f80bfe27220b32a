package se.talrimex.masters.util.api;

/**
 * Simple utility class that generates urls for different API actions.
 */
public final class ApiUrls {

    // The variables that keep track of what url to use and if it should primary or secondary...
    public static String primaryUrl = "http://backend.example/nordeamasters";
    public static String fallbackUrl = "http://backend.example/nordeamasters";
    public static boolean usePrimaryUrl = true;

    public static String getNewsUrl() {
        return buildEndpointUrl(ApiEndpoint.NEWS);
    }

    public static String getPlayerProfileUrl(int playerId) {
        // playerId is appended without encoding, which is fine because it is an int.
        return buildEndpointUrl(ApiEndpoint.PLAYER_PROFILE) + "?playerId=" + playerId;
    }

    public static String getLeaderboardUrl() {
        return buildEndpointUrl(ApiEndpoint.LEADERBOARD);
    }

    public static String getPlayerScorecardUrl(int playerId) { return buildEndpointUrl(ApiEndpoint.PLAYER_SCORECARD) + "?playerId=" + playerId; }

    public static String getTeeTimesUrl() {return buildEndpointUrl(ApiEndpoint.TEE_TIMES);}

    public static String getTournamentStatsUrl() {return buildEndpointUrl(ApiEndpoint.TOURNAMENT_STATS);}

    public static String getTwitterFeedUrl() {
        return buildEndpointUrl(ApiEndpoint.TWITTER_FEED);
    }

    /**
     * BASE has an empty path, so this is the root plus "/" plus the given path, e.g. root +
     * "/img/a.png".
     */
    public static String getUrl(String path) { return buildEndpointUrl(ApiEndpoint.BASE) + "/" + path; }

    /**
     * Simple utility which builds an endpoint url for the given endpoint. It utilizes the correct root and appends
     * the endpoint path.
     *
     * @param endpoint the endpoint
     * @return the url
     */
    private static String buildEndpointUrl(ApiEndpoint endpoint) {
        // Only the root is chosen per call, so urls built earlier keep the root that was active at
        // the time.
        final StringBuilder sb = new StringBuilder();

        if (usePrimaryUrl) {
            sb.append(primaryUrl);
        }
        else {
            sb.append(fallbackUrl);
        }

        sb.append(endpoint.getPath());

        return sb.toString();
    }
}
