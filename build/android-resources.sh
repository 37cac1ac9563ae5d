#!/usr/bin/env bash
# Build step run by Maven (initialize). Maven puts no AAR on a class path, so each AAR copied to
# $1 is unpacked there and its classes.jar into the output folder $4, which is on the compile and
# test class paths. Then Debian's aapt compiles the app's and the AARs' resources into R.java
# files for every package ($2) and the resource APK that Robolectric reads ($3).
set -eu
aar=$1 gen=$2 apk=$3 classes=$4
res=(-S src/main/res) pkgs=()
mkdir -p "$gen" "$classes"
for file in "$aar"/*.aar; do
    dir=${file%.aar}
    if [ "$file" -nt "$dir" ]; then
        rm -rf "$dir" && unzip -qo "$file" -d "$dir"
        unzip -qo "$dir/classes.jar" -d "$classes"
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$apk" --extra-packages "$extra"
# The manifest's <permission> makes aapt write a Manifest class; the sources hold it already.
rm -f "$gen/at/valsavel/arbeiterkammer/zeitspeicher/Manifest.java"
