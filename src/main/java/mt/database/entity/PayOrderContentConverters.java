package mt.database.entity;

import androidx.room.TypeConverter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;

import org.jetbrains.annotations.NotNull;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0007J\u0010\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u0004H\u0007\u00a8\u0006\t"},
   d2 = {"Lmt/database/entity/PayOrderContentConverters;", "", "()V", "objectToString", "", "content", "Lmt/database/entity/ThirdPartyPayOrderContent;", "stringToObject", "value", "support-database_release"}
)
public final class PayOrderContentConverters {
   @TypeConverter
   @NotNull
   public final String objectToString(@NotNull ThirdPartyPayOrderContent content) {
      Intrinsics.checkParameterIsNotNull(content, "content");
      String json = (new Gson()).toJson(content);
      Intrinsics.checkExpressionValueIsNotNull(json, "Gson().toJson(content)");
      return json;
   }

   @TypeConverter
   @NotNull
   public final ThirdPartyPayOrderContent stringToObject(@NotNull String value) {
      Intrinsics.checkParameterIsNotNull(value, "value");
      Object parsed = (new Gson()).fromJson(value, ThirdPartyPayOrderContent.class);
      Intrinsics.checkExpressionValueIsNotNull(parsed, "Gson().fromJson(value, T\u2026OrderContent::class.java)");
      return (ThirdPartyPayOrderContent)parsed;
   }
}
