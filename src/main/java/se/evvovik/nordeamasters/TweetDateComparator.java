/*
 * Compares two Tweet objects by getCreatedAt, for the sort of fetched tweets in TwitterFetchTask.
 */
package se.evvovik.nordeamasters;

import java.util.Comparator;

import se.talrimex.masters.model.Tweet;

final class TweetDateComparator implements Comparator {

      final TwitterFetchTask task;

  TweetDateComparator(TwitterFetchTask twitterfetchtask)
  {

    super();
    task = twitterfetchtask;
  }

  // Newest tweets first
  public final int compare(Object first, Object second)
    {
        Tweet firstTweet = (Tweet)first;
        Tweet secondTweet = (Tweet)second;
        long firstTime = firstTweet.getCreatedAt();
        long secondTime = secondTweet.getCreatedAt();
        // With times 200 and 100 it returns -1, so the 200 tweet sorts first, and equal times give
        // 0. Comparing the longs rather than subtracting them keeps the result free of int
        // overflow.
        return firstTime >= secondTime ? ((firstTime != secondTime) ? -1 : 0) : 1;
    }

}
