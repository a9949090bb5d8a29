#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies left in target/aars
# (main) and target/test-aars (test only) onto the class paths, then has aapt make R for the app
# and for every library with resources, and the resource table that Robolectric reads.
set -euo pipefail
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=(); pkgs=()
for a in "$t"/aars/*.aar "$t"/test-aars/*.aar; do
  n=$(basename "$a" .aar)
  out=$t/classes
  if [[ $a == "$t"/test-aars/* ]]; then
    [[ -e $t/aars/$n.aar ]] && continue
    out=$t/test-classes
  fi
  d=$t/aar-x/$n
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [[ -f $j ]] && unzip -qo "$j" -d "$out" -x 'META-INF/*' >/dev/null
  done
  [[ $out == "$t/classes" ]] || continue
  [[ -d $d/res ]] && res+=(-S "$d/res")
  [[ -s $d/R.txt ]] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
