/*
 * Holds one player's profile parsed from a JSON object. The constructor reads eight fields as
 * strings and throws JSONException if any of them is absent. The image and flag paths are turned
 * into full URLs through ApiUrls only when they are asked for.
 */
package se.evvovik.nordeamasters;

import org.json.JSONException;
import org.json.JSONObject;

import se.talrimex.masters.util.api.ApiUrls;

final class PlayerProfile {

    public PlayerProfile (ViewPlayerActivity viewplayeractivity, JSONObject jsonobject)
    throws JSONException
    {
        super();

        activity = viewplayeractivity;
        // getString throws for an absent key, so one missing field fails the whole profile and
        // PlayerInfoTask shows its error dialog.
        name = jsonobject.getString("tvnamel");
        country = jsonobject.getString("countryofbirth");
        birthDate = jsonobject.getString("dateofbirth");
        residence = jsonobject.getString("residence");
        ranking = jsonobject.getString("currentworldranking");
        biography = jsonobject.getString("biography");
        imageUrl = jsonobject.getString("imageUrl");
        flagUrl = jsonobject.getString("flagUrl");
    }

    public final String getFlagUrl()
    {
        return ApiUrls.getUrl(flagUrl);
    }

    public final String getImageUrl()
    {
        return ApiUrls.getUrl(imageUrl);
    }

    public final String toString()
    {
        // Biography, birth date and residence are left out of this string.
        return "PlayerProfile [name=" + name + ", country=" + country + ", ranking=" + ranking + ", imageUrl=" + imageUrl + ", flagUrl=" + flagUrl + "]";
    }

    String biography;
    public CharSequence residence;
    final ViewPlayerActivity activity;
    String birthDate;
    String country;
    String name;
    String ranking;
    private String flagUrl;
    private String imageUrl;

}
