/*
 * Fetches current weather over HTTP through a Retrofit interface, caches the result in a private
 * SharedPreferences file and hands a formatted temperature plus a condition icon to a
 * WeatherUiUpdater. The two fetchWeather overloads are the entry points: each checks the cache age
 * and whether the requested city or coordinates match what was stored, then either answers from
 * the cache or starts an asynchronous fetch. A successful fetch writes the location, fetch time,
 * temperature and condition code to preferences, then reads them back through getCachedTemperature
 * and getCachedConditionCode to build the listener's arguments. Failed calls end in the listener's
 * onEmpty.
 */
package projekt.launcher.utils.weather;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.android.launcher3.Coordinate;
import com.android.launcher3.StringDecoder;
import com.android.launcher3.WeatherItem;
import com.android.launcher3.WeatherProvider;
import com.android.launcher3.WeatherResponse;
import com.android.launcher3.WeatherUtils;

/**
 * Keeps no mutable fields of its own; all cached state lives in the preferences file, so instances
 * opened over the same context share one cache.
 */
public final class OwmWeatherProvider implements WeatherProvider {
    /**
     * Decoded once during class initialization and sent as the appid query parameter on every
     * request.
     */
    public static final String apiKey;
    public final Context context;
    /**
     * Built once in the constructor; each fetch calls create on it to get a WeatherApi proxy.
     */
    public final Retrofit retrofit;
    /**
     * Defers opening the preferences file until getPrefs is first called, not at construction.
     */
    public final Lazy prefsLazy;

    static {
        StringDecoder.decode(-12513752845424L);
        StringDecoder.decode(-12595357224048L);
        StringDecoder.decode(-12612537093232L);
        StringDecoder.decode(-12634011929712L);
        StringDecoder.decode(-12676961602672L);
        StringDecoder.decode(-12715616308336L);
        StringDecoder.decode(-12758565981296L);
        StringDecoder.decode(-12844465327216L);
        apiKey = StringDecoder.decode(-12926069705840L);
    }

    public interface WeatherApi {
        @GET("/data/2.5/weather?")
        Call<WeatherResponse> getWeatherByCity(@Query("q") String q, @Query("appid") String appid);

        @GET("/data/2.5/weather?")
        Call<WeatherResponse> getWeatherByCoords(@Query("lat") double d, @Query("lon") double d2, @Query("appid") String appid);
    }

    /**
     * Uses a Gson converter so response bodies are parsed into WeatherResponse; a null context
     * throws at once through the Kotlin parameter check.
     */
    public OwmWeatherProvider(Context context) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode(-10834420632688L));
        this.context = context;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(StringDecoder.decode(-10868780371056L));
        builder.addConverterFactory(GsonConverterFactory.create());
        this.retrofit = builder.build();
        // Extends the Kotlin Lambda base with arity 0 so it can serve as the Function0 that
        // LazyKt.lazy expects.
        final class PrefsInitializer extends Lambda implements Function0 {
            public PrefsInitializer() {
                super(0);
            }

            @Override
            public Object invoke() {
                // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
                return OwmWeatherProvider.this.context.getSharedPreferences(StringDecoder.decode(-10817240763504L), 0);
            }
        }
        // LazyKt.lazy without a mode argument is synchronized, so concurrent first calls to
        // getPrefs run the initializer once.
        this.prefsLazy = LazyKt.lazy(new PrefsInitializer());
    }

    /**
     * Enqueues the call and returns at once; the listener is invoked later from Retrofit's
     * callback, which on Android runs on the main thread by default.
     */
    public final void fetchWeatherByCity(final String city, final WeatherProvider.WeatherUiUpdater listener) {
        Call<WeatherResponse> weatherByCity = this.retrofit.create(WeatherApi.class).getWeatherByCity(city, apiKey);
        weatherByCity.enqueue(new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> apiResponse) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode(-10331909459056L));
                Intrinsics.checkNotNullParameter(apiResponse, StringDecoder.decode(-10353384295536L));
                WeatherResponse body = apiResponse.body();
                // A null body (an HTTP error: unknown city, bad key) leaves the cache untouched and
                // tells the listener onEmpty, as a failed call does.
                if (body != null) {
                    OwmWeatherProvider owmWeatherProvider = OwmWeatherProvider.this;
                    SharedPreferences.Editor edit = owmWeatherProvider.getPrefs().edit();
                    Intrinsics.checkNotNullExpressionValue(edit, StringDecoder.decode(-11199492852848L));
                    // Storing the city is what lets the next fetchWeather(String) with the same
                    // name see no change; this editor, with its two removals, is committed before
                    // the separate commits of fetch time, temperature and condition.
                    edit.putString(StringDecoder.decode(-11229557623920L), city);
                    edit.remove(StringDecoder.decode(-11272507296880L));
                    edit.remove(StringDecoder.decode(-11311162002544L));
                    edit.commit();
                    // Each save helper opens and commits its own editor synchronously, so all
                    // three values are written before the read-back below.
                    OwmWeatherProvider.saveFetchTime(owmWeatherProvider, System.currentTimeMillis());
                    OwmWeatherProvider.saveTemperature(owmWeatherProvider, body.getMain().getTemp());
                    OwmWeatherProvider.saveConditionCode(owmWeatherProvider, ((WeatherItem) body.getWeather().get(0)).getId());
                    Context providerContext = owmWeatherProvider.context;
                    // Values are read back from preferences instead of taken from body, so the
                    // Intrinsics checks throw if a save left nothing readable.
                    Double cachedTemperature = owmWeatherProvider.getCachedTemperature();
                    Intrinsics.checkNotNull(cachedTemperature);
                    String formatTemperature = WeatherUtils.formatTemperature(providerContext, cachedTemperature);
                    Integer cachedConditionCode = owmWeatherProvider.getCachedConditionCode();
                    Intrinsics.checkNotNull(cachedConditionCode);
                    listener.updateWeather(formatTemperature, owmWeatherProvider.getConditionIcon(cachedConditionCode));
                } else {
                    listener.onEmpty();
                }
            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode(-10392039001200L));
                Intrinsics.checkNotNullParameter(t, StringDecoder.decode(-10413513837680L));
                // Network errors and response conversion failures arrive here; the listener only
                // gets onEmpty and the cache keeps its previous values.
                listener.onEmpty();
            }
        });
    }

    public final void fetchWeatherByCoords(final Coordinate coordinates, final WeatherProvider.WeatherUiUpdater listener) {
        Call<WeatherResponse> weatherByCoords = this.retrofit.create(WeatherApi.class).getWeatherByCoords(coordinates.getLat(), coordinates.getLon(), apiKey);
        weatherByCoords.enqueue(new Callback<WeatherResponse>() {
            @Override
            public void onResponse(Call<WeatherResponse> call, Response<WeatherResponse> apiResponse) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode(-10422103772272L));
                Intrinsics.checkNotNullParameter(apiResponse, StringDecoder.decode(-10443578608752L));
                // Unlike the city path, a non-2xx status is wrapped in an Exception carrying the
                // HTTP code and routed through onFailure, so the listener still sees onEmpty; a
                // 2xx response whose body is null calls neither listener method.
                if (apiResponse.isSuccessful()) {
                    WeatherResponse body = apiResponse.body();
                    if (body != null) {
                        OwmWeatherProvider owmWeatherProvider = OwmWeatherProvider.this;
                        SharedPreferences.Editor edit = owmWeatherProvider.getPrefs().edit();
                        Intrinsics.checkNotNullExpressionValue(edit, StringDecoder.decode(-11474370759792L));
                        // SharedPreferences has no double setter, so latitude and longitude are
                        // stored as raw double bit patterns in longs, which
                        // fetchWeather(Coordinate) turns back with longBitsToDouble for its
                        // comparison.
                        edit.putLong(StringDecoder.decode(-11504435530864L), Double.doubleToRawLongBits(coordinates.getLat()));
                        edit.putLong(StringDecoder.decode(-11543090236528L), Double.doubleToRawLongBits(coordinates.getLon()));
                        edit.remove(StringDecoder.decode(-11586039909488L));
                        edit.commit();
                        OwmWeatherProvider.saveFetchTime(owmWeatherProvider, System.currentTimeMillis());
                        OwmWeatherProvider.saveTemperature(owmWeatherProvider, body.getMain().getTemp());
                        OwmWeatherProvider.saveConditionCode(owmWeatherProvider, ((WeatherItem) body.getWeather().get(0)).getId());
                        Context providerContext = owmWeatherProvider.context;
                        Double cachedTemperature = owmWeatherProvider.getCachedTemperature();
                        Intrinsics.checkNotNull(cachedTemperature);
                        String formatTemperature = WeatherUtils.formatTemperature(providerContext, cachedTemperature);
                        Integer cachedConditionCode = owmWeatherProvider.getCachedConditionCode();
                        Intrinsics.checkNotNull(cachedConditionCode);
                        listener.updateWeather(formatTemperature, owmWeatherProvider.getConditionIcon(cachedConditionCode));
                    }
                } else {
                    onFailure(call, new Exception(StringDecoder.decode(-10482233314416L) + apiResponse.raw().code() + " "
                            + String.valueOf(apiResponse.body())));
                }
            }

            @Override
            public void onFailure(Call<WeatherResponse> call, Throwable t) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode(-10520888020080L));
                Intrinsics.checkNotNullParameter(t, StringDecoder.decode(-10542362856560L));
                listener.onEmpty();
            }
        });
    }

    /**
     * Maps a numeric condition code by its hundreds group: 211 gives STORMY, 311 and 502 give
     * RAINY, 601 gives SNOWY, 721 gives HAZY while 741 gives FOGGY, exactly 800 gives CLEAR and
     * 801 to 899 give CLOUDY; any other group, such as 100 or 900, gives UNKNOWN.
     */
    public final Drawable getConditionIcon(int conditionCode) {
        int i = conditionCode / 100;
        WeatherUtils.Condition condition = i != 2 ? i != 3 && i != 5 ? i != 6 ? i != 7 ? i != 8
                ? WeatherUtils.Condition.UNKNOWN
                : conditionCode != 800 ? WeatherUtils.Condition.CLOUDY : WeatherUtils.Condition.CLEAR
                : conditionCode != 721 ? WeatherUtils.Condition.FOGGY : WeatherUtils.Condition.HAZY
                : WeatherUtils.Condition.SNOWY
                : WeatherUtils.Condition.RAINY
                : WeatherUtils.Condition.STORMY;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(condition, "condition");
        // The switch keys on the enum ordinal, so the case numbers must follow the declaration
        // order of WeatherUtils.Condition; reordering that enum changes which icon each condition
        // gets, and ordinal 0 or anything above 9 falls to the unknown icon.
        int drawableId;
        switch (condition.ordinal()) {
            case 1:
                drawableId = projekt.launcher.R.drawable.ic_weather_clear;
                break;
            case 2:
                drawableId = projekt.launcher.R.drawable.ic_weather_cloudy;
                break;
            case 3:
                drawableId = projekt.launcher.R.drawable.ic_weather_fog;
                break;
            case 4:
                drawableId = projekt.launcher.R.drawable.ic_weather_hazy;
                break;
            case 5:
                drawableId = projekt.launcher.R.drawable.ic_weather_icy;
                break;
            case 6:
                drawableId = projekt.launcher.R.drawable.ic_weather_rainy;
                break;
            case 7:
                drawableId = projekt.launcher.R.drawable.ic_weather_snowy;
                break;
            case 8:
                drawableId = projekt.launcher.R.drawable.ic_weather_stormy;
                break;
            case 9:
                drawableId = projekt.launcher.R.drawable.ic_weather_windy;
                break;
            default:
                drawableId = projekt.launcher.R.drawable.ic_weather_unknown;
                break;
        }
        // Intrinsics.checkNotNull below turns a missing drawable into an exception instead of
        // returning null.
        Drawable drawable = context.getDrawable(drawableId);
        Intrinsics.checkNotNull(drawable);
        return drawable;
    }

    /**
     * Turns the long written by saveTemperature back into a double; presence is decided by the
     * contains check rather than by the read, since the 0L default would otherwise look like 0.0
     * degrees.
     */
    public final Double getCachedTemperature() {
        Double valueOf = Double.longBitsToDouble(getPrefs().getLong(StringDecoder.decode(-11628989582448L), 0L));
        valueOf.doubleValue();
        if (getPrefs().contains(StringDecoder.decode(-11714888928368L))) {
            return valueOf;
        }
        return null;
    }

    /**
     * Returns null when the contains check fails, so a missing entry is not mistaken for a stored
     * code of 0.
     */
    public final Integer getCachedConditionCode() {
        Integer valueOf = getPrefs().getInt(StringDecoder.decode(-11955407096944L), 0);
        valueOf.intValue();
        if (getPrefs().contains(StringDecoder.decode(-12037011475568L))) {
            return valueOf;
        }
        return null;
    }

    /**
     * Every cache read and write goes through here, which opens the preferences file on first use.
     */
    public final SharedPreferences getPrefs() {
        return (SharedPreferences) this.prefsLazy.getValue();
    }

    /**
     * Takes a boxed Integer so a null clears an entry instead of writing one; commit blocks until
     * the change is written.
     */
    public static final void saveConditionCode(OwmWeatherProvider provider, Integer code) {
        SharedPreferences.Editor edit = provider.getPrefs().edit();
        Intrinsics.checkNotNullExpressionValue(edit, StringDecoder.decode(-12157270559856L));
        if (code != null) {
            edit.putInt(StringDecoder.decode(-12187335330928L), code);
        } else {
            edit.remove(StringDecoder.decode(-12268939709552L));
        }
        edit.commit();
    }

    /**
     * Stores wall-clock milliseconds, against which both fetchWeather overloads measure cache age.
     */
    public static final void saveFetchTime(OwmWeatherProvider provider, long time) {
        SharedPreferences.Editor edit = provider.getPrefs().edit();
        Intrinsics.checkNotNullExpressionValue(edit, StringDecoder.decode(-11062053899376L));
        edit.putLong(StringDecoder.decode(-11092118670448L), time);
        edit.commit();
    }

    /**
     * A null temperature writes 0L, which longBitsToDouble reads back as 0.0, so the entry is
     * overwritten rather than removed.
     */
    public static final void saveTemperature(OwmWeatherProvider provider, Double temperature) {
        long doubleToRawLongBits;
        SharedPreferences.Editor edit = provider.getPrefs().edit();
        Intrinsics.checkNotNullExpressionValue(edit, StringDecoder.decode(-11839442979952L));
        if (temperature != null) {
            doubleToRawLongBits = Double.doubleToRawLongBits(temperature.doubleValue());
        } else {
            doubleToRawLongBits = 0L;
        }
        edit.putLong(StringDecoder.decode(-11869507751024L), doubleToRawLongBits);
        edit.commit();
    }

    @Override
    public void fetchWeather(Coordinate coordinates, WeatherProvider.WeatherUiUpdater callback) {
        Intrinsics.checkNotNullParameter(coordinates, StringDecoder.decode(-12427853499504L));
        Intrinsics.checkNotNullParameter(callback, StringDecoder.decode(-12475098139760L));
        // Cached values are reused for ten minutes
        boolean expired = System.currentTimeMillis() - getPrefs().getLong(StringDecoder.decode(-11001924357232L), 0L) > 600000L;
        // With nothing stored this compares against Coordinate(0.0, 0.0); equality goes through
        // Coordinate's equals, so any difference in latitude or longitude forces a fetch.
        boolean coordinatesChanged = !Intrinsics.areEqual(coordinates,
                new Coordinate(Double.longBitsToDouble(getPrefs().getLong(StringDecoder.decode(-11354111675504L), 0L)),
                        Double.longBitsToDouble(getPrefs().getLong(StringDecoder.decode(-11392766381168L), 0L))));
        // The cached branch calls back before this method returns while the fetch branch calls
        // back later, so callers must handle both timings.
        if (expired || coordinatesChanged || getCachedTemperature() == null || getCachedConditionCode() == null) {
            fetchWeatherByCoords(coordinates, callback);
            return;
        }
        Context context = this.context;
        Double cachedTemperature = getCachedTemperature();
        Intrinsics.checkNotNull(cachedTemperature);
        String formatTemperature = WeatherUtils.formatTemperature(context, cachedTemperature);
        Integer cachedConditionCode = getCachedConditionCode();
        Intrinsics.checkNotNull(cachedConditionCode);
        callback.updateWeather(formatTemperature, getConditionIcon(cachedConditionCode));
    }

    @Override
    public void fetchWeather(String city, WeatherProvider.WeatherUiUpdater callback) {
        Intrinsics.checkNotNullParameter(city, StringDecoder.decode(-12350544088176L));
        Intrinsics.checkNotNullParameter(callback, StringDecoder.decode(-12389198793840L));
        // Cached values are reused for ten minutes
        boolean expired = System.currentTimeMillis() - getPrefs().getLong(StringDecoder.decode(-11001924357232L), 0L) > 600000L;
        SharedPreferences prefs = getPrefs();
        // With no city stored the decoded default is compared instead; the comparison is exact
        // string equality, so a change in letter case or spacing counts as a different city and
        // triggers a fetch.
        String string = prefs.getString(StringDecoder.decode(-11113593506928L), StringDecoder.decode(-11156543179888L));
        Intrinsics.checkNotNull(string);
        boolean cityChanged = !Intrinsics.areEqual(string, city);
        if (!expired && !cityChanged && getCachedTemperature() != null && getCachedConditionCode() != null) {
            Context context = this.context;
            Double cachedTemperature = getCachedTemperature();
            Intrinsics.checkNotNull(cachedTemperature);
            String formatTemperature = WeatherUtils.formatTemperature(context, cachedTemperature);
            Integer cachedConditionCode = getCachedConditionCode();
            Intrinsics.checkNotNull(cachedConditionCode);
            callback.updateWeather(formatTemperature, getConditionIcon(cachedConditionCode));
        } else {
            fetchWeatherByCity(city, callback);
        }
    }
}
