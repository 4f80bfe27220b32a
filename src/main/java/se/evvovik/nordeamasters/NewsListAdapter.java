/*
 * List adapter that shows news items as rows with title, date and time, thumbnail and a video
 * marker. Thumbnails come from an in-memory map of image URL to soft-referenced bitmaps, which is
 * filled from the file cache on demand; nothing is downloaded here. Each row's tag holds its
 * NewsItem, and a click on the row goes to the activity's dataListener. The video marker instead
 * carries the video URL and uses stateListener.
 */
package se.evvovik.nordeamasters;

import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import se.talrimex.masters.news.NewsItem;
import se.talrimex.masters.util.cache.FileCache;

final class NewsListAdapter extends BaseAdapter
{
    final NewsActivity activity;
    /**
     * Maps image URL to a SoftReference of a Bitmap; when the garbage collector clears an entry
     * under memory pressure, the file cache is read again.
     */
    HashMap cache;
    private ArrayList items;

    public NewsListAdapter(NewsActivity newsactivity, ArrayList arraylist)
    {
        cache = new HashMap();
        activity = newsactivity;
        items = arraylist;
    }

    @Override
    public final int getCount()
    {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        return items != null ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // Views are recycled, so every field below is reset for each row.
        if(convertView == null)
            convertView = View.inflate(activity, R.layout.news_list_cell, null);
        
        NewsItem newsitem = (NewsItem)items.get(position);
        String title = newsitem.getTitle();
        String imageUrl = newsitem.getImageUrl();
        long date = newsitem.getDate();
        TextView titleView = (TextView)convertView.findViewById(R.id.Title);
        TextView textView = (TextView)convertView.findViewById(R.id.Text);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.ImageItem);
        View videoIndicator = convertView.findViewById(R.id.VideoIndicator);
        
        String dateText = DateFormat.getLongDateFormat(activity).format(new Date(date));
        String timeText = DateFormat.getTimeFormat(activity).format(new Date(date));
        Bitmap bitmap = null;
        SoftReference softreference = (SoftReference)cache.get(imageUrl);

        if(imageUrl != null && imageUrl.length() > 0)
        {
            if(softreference != null)
                bitmap = (Bitmap)softreference.get();
            
            // The bitmap stays null when the URL is empty or the file cache lacks it, and
            // setImageBitmap(null) then clears any image left over from a recycled row.
            if(bitmap == null) {
                if(FileCache.hasBitmap(activity, imageUrl))
                {
                    bitmap = FileCache.getBitmap(activity, imageUrl);
                    cache.put(imageUrl, new SoftReference(bitmap));
                }
            }
        }

        titleView.setText(title);
        textView.setText(dateText + " " + timeText);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        if(newsitem.hasVideo())
        {
            videoIndicator.setVisibility(View.VISIBLE);
            videoIndicator.setOnClickListener(activity.stateListener);
            videoIndicator.setTag(newsitem.getVideoUrl());
        } else
        {
            // INVISIBLE keeps the marker's space in the layout; the listener and tag are cleared
            // so a recycled row doesn't keep an old video URL.
            videoIndicator.setVisibility(View.INVISIBLE);
            videoIndicator.setOnClickListener(null);
            videoIndicator.setTag(null);
        }
        
        convertView.setTag(newsitem);
        convertView.setOnClickListener(activity.dataListener);
        return convertView;
    }
}
