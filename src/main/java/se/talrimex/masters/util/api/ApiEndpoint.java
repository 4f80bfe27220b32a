/*
 * Paths that ApiUrls appends to the primary or fallback root; BASE adds nothing, so it yields the
 * bare root for building arbitrary paths.
 */
package se.talrimex.masters.util.api;

public enum ApiEndpoint {
	NEWS("/getNews"),
	LEADERBOARD("/getLeaderboard"),
	TEE_TIMES("/getTeeTimes"),
	PLAYER_PROFILE("/getPlayerProfile"),
	PLAYER_SCORECARD("/getTournamentPlayer"),
	TOURNAMENT_STATS("/getTournamentStats"), // Note: The same path as HOLE_STATS
	BASE(""),
	HOLE_STATS("/getTournamentStats"),
	TWITTER_FEED("/getTwitterFeed");

	
	private String path = null;
	
	ApiEndpoint(String path) {
		this.path = path;
	}
	
	
	public final String getPath() {
		return path;
	}
}
