#!/bin/sh
# Run by pom.xml before compiling: puts ivy.xml's libraries into target/classes, links all res/ dirs
# and Capacitor's assets into target/app.ap_ and writes the libraries' R classes.
set -e
mkdir -p target && cd target
[ -f ivy-2.5.2.jar ] || mvn -q dependency:copy -Dartifact=org.apache.ivy:ivy:2.5.2 -DoutputDirectory=.
java -jar ivy-2.5.2.jar -ivy ../ivy.xml -retrieve 'libs/[artifact]-[revision].[ext]' >/dev/null
rm -rf res r && mkdir -p res aar
for f in libs/*.jar; do unzip -qo $f -d classes; done
cap=../node_modules/@capacitor/android/capacitor/src/main
pkgs=com.getcapacitor.android
for f in libs/*.aar; do
  d=aar/$(basename $f .aar)
  unzip -qo $f -d $d && unzip -qo $d/classes.jar -d classes
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# framework-res.apk is API 29, without the android:lStar (API 31) that androidx.core names
sed -i /android:lStar/d aar/core-1.15.0/res/values/values.xml
for d in ../src/main/res $cap/res aar/*/res; do n=$((n+1)); aapt2 compile --dir $d -o res/$n.zip; done
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest ../src/main/AndroidManifest.xml \
  --auto-add-overlay -R res/*.zip -A $cap/assets --java r --extra-packages $pkgs -o app.ap_
rm -r r/ru  # the app's own R.java is kept by hand
