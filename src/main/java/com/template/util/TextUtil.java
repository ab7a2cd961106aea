/*
 * Wraps text to a width limit: it cuts the text into fragments that each start at a space, comma,
 * full stop (ASCII or full-width) or newline, then emits them in order, inserting a break before
 * any fragment that would push the current line past the limit. Fragments are never split, so one
 * longer than the limit stays on an overlong line.
 */
package com.template.util;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TextUtil {
   public static final TextUtil.Companion Companion = new TextUtil.Companion((DefaultConstructorMarker)null);

   public static final class Companion {
      @NotNull
      public final String autoWordWrap(@NotNull String originString, int maxCharPerLine) {
         // A limit of zero or less disables wrapping and returns the input unchanged.
         if (maxCharPerLine <= 0) {
            return originString;
         } else {
            StringBuilder stringBuilder = new StringBuilder();
            List wordList = (List)(new ArrayList());
            int length = originString.length();

            String word;
            // 以空格、标点、换行为起点拆分成片段
            for(int index = 0; index < length; ++index) {
               char curWord = originString.charAt(index);
               String startsWith = "" + curWord;
               // Each delimiter opens a new fragment and later non-delimiter characters append to
               // it, so "ab cd" becomes ["ab", " cd"].
               if (StringsKt.indexOf((CharSequence)" ,\uff0c.\u3002\n", curWord, 0, false) > -1) {
                  wordList.add(startsWith);
                  if (curWord == '\n') {
                     // The empty entry keeps the newline as a fragment of its own, so the
                     // following text starts fresh.
                     wordList.add("");
                  }
               } else {
                  if (!wordList.isEmpty()) {
                     int lastIndex = CollectionsKt.getLastIndex(wordList);
                     String lastWord = (String)CollectionsKt.last(wordList);
                     wordList.set(lastIndex, lastWord + curWord);
                  } else {
                     wordList.add("" + curWord);
                  }
               }
            }

            int totalCount = 0;
            Iterator iterator = wordList.iterator();

            while(iterator.hasNext()) {
               word = (String)iterator.next();
               // With limit 3, "ab" leaves the count at 2, then " cd" needs 2 + 3 > 3, giving
               // "ab\n cd".
               if (totalCount + word.length() > maxCharPerLine) {
                  stringBuilder.append("\n");
                  totalCount = 0;
               }

               // A fragment holding a newline already ends the line, so counting restarts.
               if (StringsKt.indexOf((CharSequence)word, "\n", 0, false) > -1) {
                  stringBuilder.append(word);
                  totalCount = 0;
                  continue;
               }

               stringBuilder.append(word);
               totalCount += word.length();
            }

            String result = stringBuilder.toString();
            // Drops a leading newline, whether inserted before an overlong first fragment or
            // present in the input.
            return StringsKt.removePrefix(result, "\n");
         }
      }

      public Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
