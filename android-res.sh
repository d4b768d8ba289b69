#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project dir; safe to re-run.
#  1. target/src = the sources to compile: symlinks to the src/main/java files chosen by sources.txt
#     (the only source root kotlinc and javac get, so nothing outside the list is seen or pulled in)
#  2. unpacks each AAR that maven-dependency-plugin copied to target/aar/: classes.jar -> target/classes
#     (kotlinc, javac and surefire all read it there), res/ + R.txt + manifest -> target/aar/<name>/;
#     test-only AARs (target/aar/test/) -> target/test-classes
#  3. aapt (v1) over app res + all library res -> target/resources.ap_ (read by Robolectric) and
#     target/src/<app package>/R.java (+ a copy for each package in arg 2, ':'-separated, e.g. com.android.launcher3);
#     then one R.java per library package (the symbols of its own R.txt, with the app's ids)
set -euo pipefail
T=target FW=/usr/share/android-framework-res/framework-res.apk LIST=${1:-sources.txt} EXTRA_R=${2:-}
[[ $LIST == /* ]] || LIST=$PWD/$LIST
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f $FW ] ||
  { echo "missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }

# --- 1. source selection: lines are globs relative to src/main/java ('**' = any depth), '!glob' removes, '#' comments
rm -rf $T/src && mkdir -p $T/src
#     the same globs pick from stubs/ (stand-ins for outside code that can't be had)
for root in src/main/java stubs; do [ -d $root ] && (
  out=$PWD/$T/src; cd $root && shopt -s globstar nullglob && declare -A keep=()
  while read -r line || [ -n "$line" ]; do
    line=${line%%#*}; line=${line//[[:space:]]/}; [ -z "$line" ] && continue
    if [[ $line == !* ]]; then for f in ${line#!}; do unset "keep[$f]"; done
    else for f in $line; do [ -f "$f" ] && keep[$f]=1; done; fi
  done < <([ -f "$LIST" ] && cat "$LIST" || echo '**')
  for f in "${!keep[@]}"; do mkdir -p "$out/${f%/*}"; ln -s "$PWD/$f" "$out/$f"; done
  echo "android-res.sh: ${#keep[@]} source files of $root selected by ${LIST#$OLDPWD/}"
); done

# --- 2. AARs
mkdir -p $T/classes $T/test-classes
for aar in $T/aar/test/*.aar; do   # test-only AARs: classes only
  [ -e "$aar.done" ] || { unzip -qo "$aar" classes.jar -d "${aar%.aar}" && unzip -qo "${aar%.aar}/classes.jar" -d $T/test-classes && touch "$aar.done"; }
done
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  [ -e "$d/.done" ] && continue
  rm -rf "$d"
  unzip -qo "$aar" classes.jar AndroidManifest.xml R.txt 'res/*' -d "$d" 2>/dev/null || [ -f "$d/AndroidManifest.xml" ]
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ]; then  # aapt v1 rejects some aapt2-isms of AARs: <id name=..>, format= on android: attrs, forward @id refs
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
  fi
  touch "$d/.done"
done

# --- 3. resources
res=() libs=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && libs+=("$d")
done
aapt package -f -m --auto-add-overlay --no-crunch -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW -J $T/src --output-text-symbols $T -F $T/resources.ap_ ${EXTRA_R:+--extra-packages "$EXTRA_R"}
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  mkdir -p "$T/src/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if (!(k in val)) next
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static final " jt[k] " " $3 " = " val[k] ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' $T/R.txt "$d/R.txt" > "$T/src/${pkg//.//}/R.java"
done

# --- 4. the small icon-pack app that the tests install (src/test/iconpack) -> target/iconpack.apk
[ -d src/test/iconpack ] && aapt package -f --no-crunch -M src/test/iconpack/AndroidManifest.xml \
  -S src/test/iconpack/res -I $FW -F $T/iconpack.apk
