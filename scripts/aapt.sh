#!/bin/bash
# Unpacks the aar/apklib dependencies that Maven copied to target/libs, puts each aar's classes
# into target/classes and runs Debian's aapt once over the app's and the libraries' resources,
# which makes com.lorlavel.qcmoblieshop.R, com.lorlavel.qclibrary.R and each library's R.
set -e
cd "$(dirname "$0")/.."
libs=target/libs; gen=target/generated-sources/r
mkdir -p target/classes "$gen"
res_args=(); pkgs=com.lorlavel.qclibrary
for f in "$libs"/*.aar "$libs"/*.apklib; do
  d="${f%.*}"
  rm -rf "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  # The apklib ships sources: the app uses only CirclePageIndicator (IcsLinearLayout no longer
  # compiles against the current platform), so the other sources are dropped.
  [ -d "$d/src" ] && find "$d/src" -name '*.java' ! -name CirclePageIndicator.java ! -name PageIndicator.java -delete
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -S stubs/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
  --extra-packages "$pkgs:com.orangegangsters.github.swipyrefreshlayout.library"
