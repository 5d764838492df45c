#!/bin/sh
# Makes the R classes and the resource package of program A with Debian's aapt (called by pom.xml).
# Arguments: manifest, app res dir, dir of exploded AARs, R output dir, .ap_ file, app package,
#            extra R packages (colon-separated), framework-res.apk
# The app package gets aapt's full R (its inner classes made non-final); every AAR package and every
# extra package gets a small R whose inner classes extend the app R's, which keeps javac fast.
set -e
manifest=$1; res=$2; aars=$3; rdir=$4; apk=$5; pkg=$6; extra=$7; fw=$8

# up to date? (same arguments, no resource, manifest or AAR newer than the .ap_)
stamp="$*"
if [ -f "$apk" ] && [ "$(cat "$rdir/.args" 2>/dev/null)" = "$stamp" ] \
   && [ -z "$(find "$manifest" "$res" "$aars" -newer "$apk" -print -quit)" ]; then
  exit 0
fi

set -- -S "$res"
for d in "$aars"/*/res; do
  [ -d "$d" ] && set -- "$@" -S "$d"
done
assets=$(dirname "$res")/assets
[ -d "$assets" ] && set -- "$@" -A "$assets"
rm -rf "$rdir"; mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$fw" "$@" -J "$rdir" -F "$apk"

main="$rdir/$(echo "$pkg" | tr . /)/R.java"
sed -i 's/public static final class /public static class /' "$main"
classes=$(sed -n 's/^ *public static class \([A-Za-z_]*\) .*/\1/p' "$main")

pkgs=$(echo "$extra" | tr : '\n')
for m in "$aars"/*/AndroidManifest.xml; do
  [ -f "$m" ] && pkgs="$pkgs
$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1)"
done
echo "$pkgs" | grep -v '^$' | sort -u | while read p; do
  [ "$p" = "$pkg" ] && continue
  d="$rdir/$(echo "$p" | tr . /)"
  mkdir -p "$d"
  {
    echo "package $p;"
    echo ""
    echo "/** Generated: resources of $p resolve to $pkg.R. */"
    echo "public final class R {"
    for c in $classes; do
      echo "    public static class $c extends $pkg.R.$c { }"
    done
    echo "}"
  } > "$d/R.java"
done
echo "$stamp" > "$rdir/.args"
touch "$apk"
