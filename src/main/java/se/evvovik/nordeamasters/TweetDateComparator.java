package se.evvovik.nordeamasters;

import java.util.Comparator;

import se.talrimex.masters.model.Tweet;

/**
 * Orders tweets newest first by creation time; the task reference is kept but not used.
 */
final class TweetDateComparator implements Comparator {

      final TwitterFetchTask task;

  TweetDateComparator(TwitterFetchTask twitterfetchtask)
  {

    super();
    task = twitterfetchtask;
  }

  // Newest tweets first
  public final int compare(Object obj, Object obj1)
    {
        Tweet twitterentry = (Tweet)obj;
        Tweet twitterentry1 = (Tweet)obj1;
        long l = twitterentry.getCreatedAt();
        long l1 = twitterentry1.getCreatedAt();
        // Compares directly instead of subtracting, which could overflow on long timestamps.
        return l >= l1 ? ((l != l1) ? -1 : 0) : 1;
    }

}
