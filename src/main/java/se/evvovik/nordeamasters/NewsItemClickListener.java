/*
 * Click handler for news rows that opens ViewNewsActivity for the NewsItem stored as the clicked
 * view's tag, passing its fields as string extras; views without such a tag are ignored.
 */
package se.evvovik.nordeamasters;

import android.content.Intent;
import android.view.View;

import se.talrimex.masters.news.NewsItem;

final class NewsItemClickListener
    implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        if(view.getTag() instanceof NewsItem)
        {
            NewsItem newsitem = (NewsItem)view.getTag();
            Intent intent = new Intent(view.getContext(), ViewNewsActivity.class);
            intent.putExtra("Introduction", newsitem.getLead());
            intent.putExtra("Text", newsitem.getDescription());
            intent.putExtra("Title", newsitem.getTitle());
            intent.putExtra("ImageUrl", newsitem.getImageUrl());
            String link = newsitem.getLink();
            
            // Link and VideoUrl extras are added only when present, so the receiving activity must
            // handle their absence.
            if(link != null)
                intent.putExtra("Link", link);
            
            if(newsitem.hasVideo())
                intent.putExtra("VideoUrl", newsitem.getVideoUrl());
            
            view.getContext().startActivity(intent);
        }
    }
}
